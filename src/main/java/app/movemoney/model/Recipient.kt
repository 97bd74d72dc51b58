package app.movemoney.model

import app.fcm.json.response.TransactionStatusResponse

/**
 * The outcome of one request of a transaction, found by its requestId. Until the result arrives
 * name and reason are null (no rejection) and reversibility is NONE.
 */
data class Recipient(val requestId: String?) {
    var name: String? = null
    var reason: String? = null
    var reversibility: Reversibility = Reversibility.NONE
    /** The backend's answer to the request (null until it came, or when it was refused). */
    var response: TransactionStatusResponse? = null
    /** The status of the reversal of this request's transaction, once one was asked for. */
    var reverseStatus: String? = null
}
