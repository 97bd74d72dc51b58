/*
 * Gson-read pair of an optional version number and a data string.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

class VersionedContent {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: String? = null
}
