/*
 * Outcome of a login attempt, serialized as exactly SUCCESS or ERROR.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

enum class LoginResult {
    @SerializedName("SUCCESS")
    SUCCESS,
    @SerializedName("ERROR")
    ERROR
}
