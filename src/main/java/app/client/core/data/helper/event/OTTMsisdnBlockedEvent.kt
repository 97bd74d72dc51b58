package app.client.core.data.helper.event

/**
 * EventBus event (posted sticky): answer to BLOCK_MSISDN. A positive remainingTimelock (seconds)
 * means the number is locked for that long.
 */
data class OTTMsisdnBlockedEvent(val isSuccess: Boolean, val remainingTimelock: Int? = null)
