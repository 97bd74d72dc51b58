/*
 * Holds one bundle entry parsed by Gson; every field is nullable and stays null when its JSON key
 * is missing.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

class BundleContent {
    @SerializedName("type")
    var type: BundleType? = null

    @SerializedName("sms")
    var sms:String? = null

    @SerializedName("calls")
    var calls:String? = null

    @SerializedName("data")
    var data:String? = null

    @SerializedName("description")
    var description:String? = null

    /**
     * Gson matches these constants by their SerializedName strings, and an unrecognised value
     * leaves type null.
     */
    enum class BundleType{
        @SerializedName("BUNDLE_PLAN")
        BUNDLE_PLAN,

        @SerializedName("BUNDLE_DESCRIPTION")
        BUNDLE_DESCRIPTION
    }
}
