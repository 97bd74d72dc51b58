package app.wallet.mobile.domain.manager.event

/** EventBus event (posted sticky): how many one-time-password attempts are left. */
data class FraudPreventionRemainingAttemptsUpdateEvent(val newRemainingAttempts: String?)
