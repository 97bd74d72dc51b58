/*
 * Models an analytics event: the name and every parameter key pass through applyNameRules, and
 * string parameters collect in an Android Bundle.
 */
package app.analytics.event

import android.os.Bundle
import app.util.applyNameRules

open class BaseEvent(eventName: String) {
    val eventName = eventName.applyNameRules()
    val parameters = Bundle()
    /**
     * Values are stored as given, and a key that normalizes to one already present overwrites the
     * earlier value.
     */
    fun putParameter(key: String, value: String) {
        parameters.putString(key.applyNameRules(), value)
    }

    override fun toString(): String {
        return "Event Name: $eventName, Parameter: $parameters"
    }
}
