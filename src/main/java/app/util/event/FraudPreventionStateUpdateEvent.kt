package app.util.event

/**
 * EventBus event (posted sticky) with the fraud-prevention state the backend reports:
 * WAITING_OTP, VALIDATE_OTP, TRUSTED, BLOCKED, or any other value for an unlocked account.
 */
data class FraudPreventionStateUpdateEvent(val fraudPreventionState: String)
