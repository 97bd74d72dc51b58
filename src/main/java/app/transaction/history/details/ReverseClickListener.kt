/*
 * Shows a reverse-transaction confirmation dialog on click. Only the positive action calls the
 * fragment's reverseTransaction, which forwards to MoveMoneyViewModel.
 */
package app.transaction.history.details

import android.content.DialogInterface
import android.view.View
import com.example.wallet.common.ui.util.showReverseTransactionDialog

internal class ReverseClickListener(
        private val fragment: PaymentConfirmFragment,
    ) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reverses only after confirmation; the negative action does nothing
        showReverseTransactionDialog(
            fragment.requireContext(),
            DialogInterface.OnClickListener { _, _ -> this.fragment.reverseTransaction() },
            DialogInterface.OnClickListener { _, _ -> }
        )
    }
}
