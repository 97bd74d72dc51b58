package app.movemoney.model

import app.config.entity.BundleItem

/**
 * One bundle type on offer (an entry of the bundle menu): id is its name, typeName the key of its
 * display name, provider the network that sells it. An upsell offer (GET_BUNDLE_OFFER) also holds
 * the offered bundle as the configuration names it (bundle).
 */
data class BundleOffer @JvmOverloads constructor(
    val id: String?,
    val title: String?,
    val typeName: String?,
    val provider: String = "",
    val bundle: BundleItem? = null,
)
