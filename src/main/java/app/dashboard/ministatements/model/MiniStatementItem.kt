package app.dashboard.ministatements.model

import app.dashboard.transactions.TransactionType
import java.io.Serializable
import java.util.Date

/** A row of the mini statements list: a day's separator, or one transaction of that day. */
sealed class MiniStatementItem : Serializable {

    data class SeparatorDateItem(val date: Date) : MiniStatementItem()

    /** A transaction; [reversible] when the customer may still ask to reverse it. */
    data class TransactionItem(
        val transactionId: String?,
        val description: String?,
        val transactionType: TransactionType,
        val date: Date,
        val amount: Double?,
        val currency: String?,
        val channel: String,
        val reason: String,
        val reversible: Boolean
    ) : MiniStatementItem()
}
