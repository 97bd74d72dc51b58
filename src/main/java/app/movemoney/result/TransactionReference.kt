package app.movemoney.result

/** The transaction a payment made (its id, the receipt) and its status when known. */
data class TransactionReference(val transactionId: String?, val status: String? = null)
