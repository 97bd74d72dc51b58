package app.network.config.event

import app.service.ServiceRequest

/** Posted when a backend request of requestType takes longer than usual to be answered. */
class SlowSdkCallWarningEvent(val requestType: ServiceRequest.RequestType) {
    override fun toString() = "SlowSdkCallWarningEvent{requestType=$requestType}"
}
