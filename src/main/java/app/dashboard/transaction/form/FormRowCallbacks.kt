package app.dashboard.transaction.form

import androidx.recyclerview.widget.DiffUtil
import app.dashboard.transaction.form.model.TransactionFormInput

/**
 * The result code the flow last came back to the form with (TransactionFragment's
 * navigationCount), from which the rows tell whether they are the one to correct.
 */
class ContactInputCallback(private val adapter: TransactionFormAdapter) : () -> Int {
    override fun invoke(): Int = adapter.focusedPosition
}

typealias BusinessInputCallback = ContactInputCallback
typealias MerchantInputCallback = ContactInputCallback
typealias MsisdnPickCallback = ContactInputCallback
typealias BankPickCallback = ContactInputCallback
typealias AmountCallback = ContactInputCallback
typealias TransactionIdCallback = ContactInputCallback
typealias DefaultAmountCallback = ContactInputCallback
typealias IndividualAmountCallback = ContactInputCallback

/** Rows are the same when they are the same kind at the same place; their content is bound anew. */
class InputDiffCallback : DiffUtil.ItemCallback<TransactionFormInput>() {
    override fun areItemsTheSame(oldItem: TransactionFormInput, newItem: TransactionFormInput) =
        oldItem.id == newItem.id && oldItem.javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItem: TransactionFormInput, newItem: TransactionFormInput) = oldItem === newItem
}
