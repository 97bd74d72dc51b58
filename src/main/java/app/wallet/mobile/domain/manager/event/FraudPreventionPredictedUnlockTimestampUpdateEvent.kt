package app.wallet.mobile.domain.manager.event

/** EventBus event (posted sticky): when the blocked account unlocks, in epoch milliseconds as text. */
data class FraudPreventionPredictedUnlockTimestampUpdateEvent(val predictedUnlockTimestamp: String)
