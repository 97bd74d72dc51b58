package app.miniapp

import app.movemoney.result.TransactionReference

/**
 * How a payment a mini-app asked for ended: success with the transaction made, or the error code
 * in message.
 */
data class MiniAppResult(
    val success: Boolean = false,
    val transaction: TransactionReference? = null,
    val message: String? = null
)
