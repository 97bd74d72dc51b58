/*
 * A BaseEvent with no behavior of its own, built from just a name.
 */
package app.analytics.event

class SimpleEvent(eventName: String) : BaseEvent(eventName)
