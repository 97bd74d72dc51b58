package app.client.core.data.helper.event

/**
 * EventBus event (posted sticky): answer to VALIDATE_OTC. A positive remainingTimelock (seconds)
 * means the number is locked for that long.
 */
data class OTCValidateEvent(val isSuccess: Boolean, val remainingTimelock: Int? = null)
