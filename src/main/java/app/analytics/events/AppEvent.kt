/*
 * Builds an analytics event whose name gets an MA_ prefix, so AppEvent("Open") is named MA_Open.
 */
package app.analytics.events

import app.analytics.event.BaseEvent

// -------------------------------------------------------------------------
// Events
// -------------------------------------------------------------------------
/**
 * All 'MA_' prefixed events
 */
class AppEvent(eventName: String) : BaseEvent("MA_${eventName}") {
    /**
     * Each constant holds the string sent as the parameter name.
     */
    enum class AppEventParam(val key: String) {
        MINIAPP_ID("miniAppId"),
        MINIAPP_TITLE("miniAppTitle"),
        MINIAPP_TIME_COUNTER("elapsedTime")
    }
}
