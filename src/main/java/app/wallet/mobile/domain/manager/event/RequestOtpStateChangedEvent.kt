package app.wallet.mobile.domain.manager.event

/**
 * EventBus event (posted sticky): state of the REQUEST_OTP request. 1 and 2 mean the request is
 * under way (the resend link stays disabled); any other value means it ended.
 */
data class RequestOtpStateChangedEvent(val state: Int)
