/*
 * Records a notification click as an analytics event named NotificationClicked with title and
 * action parameters. Two instances are equal when both strings match.
 */
package app.analytics.events

import app.analytics.event.BaseEvent

/**
 * User clicked a notification
 */
class NotificationClickedEvent(private val title: String, private val action: String) :
    BaseEvent("NotificationClicked") {
    /**
     * The parameters are added during construction, so every instance carries both.
     */
    init {
        putParameter("title", title)
        putParameter("action", action)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationClickedEvent) return false

        if (title != other.title) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal events hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }
}
