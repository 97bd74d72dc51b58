/*
 * Describes one bundle as Gson reads it from JSON, with each annotated property bound to the key
 * in its annotation and the unannotated id bound by its field name. Most fields are nullable and
 * default to null, and transactionData and providerData are kept as raw JsonObject trees rather
 * than typed classes.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Bundle item.
 */
data class BundleItem(
    var id: Int = 0,
    @SerializedName("type") var type: BundleType? = null,
    @SerializedName("priority") var priority: Int? = null,
    @SerializedName("recipientType") var recipientType: RecipientType? = null,
    @SerializedName("provider") var provider: String? = null,
    @SerializedName("bundleTypeName") var bundleTypeName: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("planType") var planType: String? = null,
    @SerializedName("frequencyType") var frequencyType: String? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("content") var content: BundleContent? = null,
    @SerializedName("transactionData") var transactionData: com.google.gson.JsonObject? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("providerData") var providerData: com.google.gson.JsonObject? = null,
    @SerializedName("upsellPromo") var upsellPromo: Boolean = false
) {
    /**
     * Each constant is read and written as the identical upper-case string named in its
     * annotation.
     */
    enum class BundleType {
        @SerializedName("EXTERNAL_BUNDLE")
        EXTERNAL_BUNDLE,
        @SerializedName("SUB_BUNDLE")
        SUB_BUNDLE
    }

    /**
     * Recipient types travel in JSON as SELF, OTHERS or ANY.
     */
    enum class RecipientType {
        @SerializedName("SELF")
        SELF,
        @SerializedName("OTHERS")
        OTHERS,
        @SerializedName("ANY")
        ANY
    }
}
