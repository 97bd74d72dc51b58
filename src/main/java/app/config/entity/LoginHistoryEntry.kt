package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Login history entry.
 */
data class LoginHistoryEntry(
    @SerializedName("deviceType") val deviceType: DevicePlatform? = null,
    @SerializedName("loginDate") val loginDate: Long = 0L,
    @SerializedName("result") val result: LoginResult? = null
)
