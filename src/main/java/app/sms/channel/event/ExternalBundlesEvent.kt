package app.sms.channel.event

import app.config.entity.BundleItem

/**
 * The answer to EXTERNAL_BUNDLES: the plans an external provider offers the receiver (success),
 * or the error message it was refused with.
 */
class ExternalBundlesEvent(
    val success: Boolean,
    val bundles: List<BundleItem>?,
    val message: String? = null
)
