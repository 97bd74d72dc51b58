package app.movemoney.model

/**
 * A pay-TV subscription picked for a bill: subscriptionId is the short code of the business it is
 * paid to, name the subscription's name.
 */
data class ProxyState(val subscriptionId: String = "", val name: String = "")
