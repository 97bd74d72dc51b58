package app.event

/** EventBus event: The fraud-prevention device status ("fpds") changed. Carries the new stored value. */
data class DeviceStatusChangedEvent(val newDeviceStatus: String)
