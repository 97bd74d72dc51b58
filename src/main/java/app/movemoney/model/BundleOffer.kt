package app.movemoney.model

/**
 * One bundle type on offer (an entry of the bundle menu): id is its name, typeName the key of its
 * display name, provider the network that sells it.
 */
data class BundleOffer @JvmOverloads constructor(
    val id: String?,
    val title: String?,
    val typeName: String?,
    val provider: String = "",
)
