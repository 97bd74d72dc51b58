/*
 * Shows a flat list of date separator rows and transaction rows in a RecyclerView. getItemViewType
 * turns each item's class into a layout resource id, and onCreateViewHolder uses that same id to
 * inflate the row and pick its holder, so the two must stay in step. submitList tells the host
 * whether the new list is empty before ListAdapter diffs it. Each transaction row gets a
 * TransactionClickListener, which either passes the click on through MiniStatementsActions or
 * toggles the row's expanded state.
 */
package app.dashboard.ministatements

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureToggles
import app.dashboard.ministatements.model.MiniStatementItem
import app.system.LanguagePrefs
import app.util.formatAmount
import app.util.formatDate
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class MiniStatementsAdapter(
    private val updateEmptyView: (Boolean) -> Unit,
    private val miniStatementsActions: MiniStatementsActions
) : ListAdapter<MiniStatementItem, RecyclerView.ViewHolder>(StatementDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeparatorDateViewHolder -> {
                // Separator rows show the full weekday date, formatted in the locale taken from
                // LanguagePrefs for this view's context.
                holder.separatorDateView.text =
                    (currentList[position] as MiniStatementItem.SeparatorDateItem).date.formatDate("EEEE, d MMMM yyyy", LanguagePrefs.getLocale(holder.itemView.context))
            }
            is TransactionViewHolder -> {
                val item = currentList[position] as MiniStatementItem.TransactionItem
                holder.descriptionView.text = item.description
                // The currency code comes first, then the formatted amount, with one space between
                // them.
                holder.amountView.text = String.format("%s %s", item.currency, item.amount.formatAmount())
                holder.receiptNumberView.text = item.transactionId
                holder.timeView.text = item.date.formatDate("HH:mm", LanguagePrefs.getLocale(holder.itemView.context))

                // The reversible label shows only when the reversal feature toggle is on and the
                // item itself is reversible; otherwise it takes no space.
                holder.reversibleView.visibility =
                    if (!FeatureToggles.isReversalEnabled() || !item.reversible) View.GONE else View.VISIBLE

                // A new listener is set on every bind, because recycled holders are reused and the
                // listener must hold the item now bound to this one.
                holder.itemView.setOnClickListener(TransactionClickListener(holder, item, miniStatementsActions))
                holder.itemView.contentDescription = "button.tap.${item.description}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Layout ids act as view type values, so an id not matched here must never come back from
        // getItemViewType.
        return when (viewType) {
            R.layout.mini_statement_date_row -> {
                val view = inflater.inflate(viewType, parent, false)
                SeparatorDateViewHolder(view)
            }
            R.layout.mini_statement_transaction_row -> {
                val view = inflater.inflate(viewType, parent, false)
                TransactionViewHolder(view)
            }
            else -> {
                throw IllegalStateException("Unknown viewType $viewType")
            }
        }
    }

    override fun getItemViewType(position: Int) = when (currentList[position]) {
        is MiniStatementItem.SeparatorDateItem -> R.layout.mini_statement_date_row
        is MiniStatementItem.TransactionItem -> R.layout.mini_statement_transaction_row
        else -> throw IllegalStateException("Unknown view type at position $position")
    }

    override fun submitList(list: MutableList<MiniStatementItem>?) {
        // A null list and an empty list both count as empty, and the host hears of this before the
        // diff runs.
        updateEmptyView(list.isNullOrEmpty())
        super.submitList(list)
    }

    inner class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val descriptionView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.transactionDescription) }
        val amountView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.transactionAmount) }
        val reversibleView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.transactionReversible) }
        val receiptNumberView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.transactionReceiptNumber) }
        val timeView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.transactionTime) }
        val expandableContentView: androidx.constraintlayout.widget.Group by lazy { itemView.findViewById<androidx.constraintlayout.widget.Group>(R.id.expandableContent) }
        /**
         * TransactionClickListener flips this flag; it is kept on the holder, not on the item.
         */
        var expanded = false
    }

    inner class SeparatorDateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val separatorDateView: LibTextView by lazy { itemView.findViewById<LibTextView>(R.id.separatorDate) }
    }

    /**
     * Items match only when they are the same instance. Each result from MiniStatementsStore
     * builds new item objects, so its rows never match earlier ones and are replaced, not updated
     * in place.
     */
    class StatementDiffCallback : DiffUtil.ItemCallback<MiniStatementItem>() {
        override fun areItemsTheSame(oldItem: MiniStatementItem, newItem: MiniStatementItem) =
            oldItem === newItem

        override fun areContentsTheSame(
            oldItem: MiniStatementItem,
            newItem: MiniStatementItem
        ) = oldItem == newItem
    }

    /**
     * The host implements this to handle a transaction tap when statement details are enabled.
     */
    interface MiniStatementsActions {
        fun onTransactionClick(transaction: MiniStatementItem.TransactionItem)
    }
}
