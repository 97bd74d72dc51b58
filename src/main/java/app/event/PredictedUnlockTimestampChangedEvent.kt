package app.event

/** EventBus event: The fraud-prevention predicted unlock timestamp ("fpupt") changed. Carries the new stored value. */
data class PredictedUnlockTimestampChangedEvent(val newPredictedUnlockTimestamp: String)
