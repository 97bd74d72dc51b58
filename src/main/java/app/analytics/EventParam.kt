/*
 * Holds the string keys under which event parameters are stored.
 */
package app.analytics

/** Keys of event parameters. */
enum class EventParam(val key: String) {
    NETWORK_TYPE("network_type"),
    SCREEN("screen"),
    BUSINESS_ID("businessID"),
    FORM("Form"),
    CONFIRMATION("Confirmation"),
    DONE("Done"),
    DISCOVERY_CARD_TITLE("title")
}
