package app.event

/** EventBus event: The fraud-prevention number of retries ("fpra") changed. Carries the new stored value. */
data class NumberOfRetriesChangedEvent(val newNumberOfRetries: String)
