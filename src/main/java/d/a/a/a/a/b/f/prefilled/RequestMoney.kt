/*
 * Mutable amount and optional msisdn, defaulting to 0.0 and null.
 */
package d.a.a.a.a.b.f.prefilled

data class RequestMoney(
    var amount: Double = 0.0,
    var msisdn: String? = null
) {
    override fun toString() = "RequestMoney(amount=$amount, msisdn=$msisdn)"
}
