package app.dashboard.ministatements

import android.view.View
import app.feature.FeatureToggles
import app.dashboard.ministatements.model.MiniStatementItem

/**
 * An [View.OnClickListener] which hands the transaction to [MiniStatementsAdapter.MiniStatementsActions]
 * when statement details are enabled, and otherwise expands or collapses the transaction info.
 */
class TransactionClickListener(
    private val holder: MiniStatementsAdapter.TransactionViewHolder,
    private val transaction: MiniStatementItem.TransactionItem,
    private val miniStatementsActions: MiniStatementsAdapter.MiniStatementsActions
) : View.OnClickListener {
    /**
     * With statement details enabled the click goes to the actions callback. Otherwise each click
     * toggles the holder's expandable group, and the group's visibility follows the new flag.
     */
    override fun onClick(view: View) {
        if (FeatureToggles.isStatementDetailsEnabled()) {
            miniStatementsActions.onTransactionClick(transaction)
        } else {
            holder.expanded = !holder.expanded
            holder.expandableContentView.visibility = if (holder.expanded) View.VISIBLE else View.GONE
        }
    }
}
