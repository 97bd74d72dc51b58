package app.client.core.data.helper.event

/** EventBus event (posted sticky): answer to REQUEST_OTC, with the one-time code when it succeeded. */
data class OTCRequestEvent(val isSuccess: Boolean, val otc: String? = null)
