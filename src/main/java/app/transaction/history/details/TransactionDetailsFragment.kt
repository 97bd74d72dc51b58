package app.transaction.history.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dashboard.ministatements.model.MiniStatementItem
import app.util.formatAmount
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment

/**
 * The details of one statement transaction, handed over as the argument
 * "argument_transaction_history_details": description, receipt number, date, amount, channel and
 * reason.
 */
class TransactionDetailsFragment : BaseFragment("TransactionDetails") {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_transaction_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val transaction = arguments?.getSerializable(ARGUMENT_TRANSACTION) as? MiniStatementItem.TransactionItem ?: return
        view.findViewById<TextView>(R.id.transactionDetailsDescription).text = transaction.description.orEmpty()
        view.findViewById<TextView>(R.id.transactionDetailsText).text = listOf(
            getString(R.string.transaction_details_receipt, transaction.transactionId.orEmpty()),
            getString(R.string.transaction_details_date, transaction.date.toString()),
            getString(R.string.transaction_details_amount, "${transaction.currency.orEmpty()} ${transaction.amount.formatAmount()}"),
            getString(R.string.transaction_details_channel, transaction.channel),
            getString(R.string.transaction_details_reason, transaction.reason)
        ).joinToString("\n")
    }

    companion object {
        const val ARGUMENT_TRANSACTION = "argument_transaction_history_details"
    }
}
