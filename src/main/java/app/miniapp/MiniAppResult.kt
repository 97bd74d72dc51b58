package app.miniapp

/**
 * The outcome of a payment a mini app asked for (payBusiness, payMerchant, payPerson), for the
 * page's callback: success with the transaction's id, or failure with its error code (message).
 */
data class MiniAppResult(
    val success: Boolean = false,
    val transaction: String? = null,
    val message: String? = null
)
