package app.movemoney.model

/**
 * The outcome of one request of a transaction, found by its requestId. Until the result arrives
 * name and reason are null (no rejection) and reversibility is NONE.
 */
data class Recipient(val requestId: String?) {
    var name: String? = null
    var reason: String? = null
    var reversibility: Reversibility = Reversibility.NONE
}
