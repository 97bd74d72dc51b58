package app.payment.form.route

/** The values a payment form opens with: the receiver's number and the amount. */
data class PrefilledForm(val msisdn: String, val amount: Double)
