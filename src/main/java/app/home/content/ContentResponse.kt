/*
 * Gathers the content sections into one Gson model, each under its own JSON key. Most sections are
 * wrapper objects that carry their own version, and each of them is null when the JSON leaves it
 * out. Privacy policy, terms and FAQ share the VersionedPayload type.
 */
package app.home.content

import app.config.entity.TranslationItem
import app.config.entity.VersionedPayload
import com.google.gson.annotations.SerializedName

/**
 *  Model class for the content response
 */
class ContentResponse {
    /* Dynamic Screens response */
    @SerializedName("dynamicScreens")
    var dynamicScreens: DynamicScreensResponse? = null

    /* Bundles response */
    @SerializedName("bundles")
    var bundles: BundlesContentResponse? = null

    /* PrivacyPolicy */
    @SerializedName("privacyPolicy")
    var privacyPolicy: VersionedPayload? = null

    /* TermsConditions */
    @SerializedName("termsConditions")
    var termsConditions: VersionedPayload? = null
    /* FAQ */
    @SerializedName("faq")
    var faq: VersionedPayload? = null
    /* Discover Cards */
    @SerializedName("discoverCards")
    var discoverCards: DiscoverCardsResponse? = null

    /* Action items */
    @SerializedName("actionItems")
    var actionItems: ActionItemsResponse? = null

    /* Receiver Networks */
    @SerializedName("receiverNetworks")
    var receiverNetworks: ReceiverNetworksResponse? = null

    /* App properties */
    @SerializedName("appProperties")
    var appProperties: AppPropertiesResponse? = null

    /* Banks */
    @SerializedName("banks")
    var banks: BanksResponse? = null

    /* Businesses */
    @SerializedName("businessesManager")
    var businessesManager: BusinessesManagerResponse? = null

    /**
     * Unlike the other sections, translations is a bare list with no wrapper or version of its
     * own, and it falls back to an empty list instead of null.
     */
    @SerializedName("translations")
    var translations: List<TranslationItem> = emptyList()
}
