/*
 * Names the device platform, serialized as exactly ANDROID or IOS.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

enum class DevicePlatform {
    @SerializedName("ANDROID")
    ANDROID,
    @SerializedName("IOS")
    IOS
}
