package app.movemoney.model

/** The id of an earlier transaction typed in a form (to reverse it), empty until typed. */
data class TransactionField(val transactionId: String = "")
