/*
 * Tells on-net from off-net; param is the value sent with each event.
 */
package app.analytics

enum class NetworkOperatorType(val param: String) {
    NETWORK_OPERATOR_TYPE_ON_NET("ON_NET"),
    NETWORK_OPERATOR_TYPE_OFF_NET("OFF_NET")
}
