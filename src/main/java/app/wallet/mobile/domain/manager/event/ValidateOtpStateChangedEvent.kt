package app.wallet.mobile.domain.manager.event

/**
 * EventBus event (posted sticky): state of the VALIDATE_OTP request. 1 means it is under way; any
 * other value means it ended.
 */
data class ValidateOtpStateChangedEvent(val state: Int)
