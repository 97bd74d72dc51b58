package app.transaction.history.details

import app.dashboard.transactions.TransactionType
import java.math.BigDecimal

/**
 * One row of the transaction details: a label (key) with a value, the other party, or the amount.
 * id names the row.
 */
sealed class TransactionDetailItem(val id: String, val key: String) {
    class DetailItemSimple(id: String, key: String, val value: String) : TransactionDetailItem(id, key)

    class DetailItemAddressee(id: String, key: String, val name: String, val msisdn: String) : TransactionDetailItem(id, key)

    class DetailItemAmount(id: String, key: String, val amount: BigDecimal, val currency: String, val type: TransactionType) :
        TransactionDetailItem(id, key)
}
