/*
 * Describes one dynamic screen entry as Gson reads it, with a section type, a featured flag, a
 * category id, an icon and text keys. The unannotated id binds by its field name.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Dynamic screen item.
 */
data class DynamicScreenItem(
    var id: Int = 0,
    @SerializedName("sectionType") var sectionType: DynamicSectionType? = null,
    @SerializedName("isFeatured") var isFeatured: Boolean = false,
    @SerializedName("categoryId") var categoryId: Int = 0,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("nameKey") var nameKey: String? = null,
    @SerializedName("eventId") var eventId: String? = null
) {
    /**
     * Each section type maps one-to-one onto the upper-case string in its annotation.
     */
    enum class DynamicSectionType {
        @SerializedName("SERVICES")
        SERVICES,
        @SerializedName("BUNDLES")
        BUNDLES,
        @SerializedName("PAY_INTO_BANK")
        PAY_INTO_BANK,
        @SerializedName("PAY_BUSINESS")
        PAY_BUSINESS,
        @SerializedName("PAY_MERCHANT")
        PAY_MERCHANT,
        @SerializedName("TOP_UP")
        TOP_UP
    }
}
