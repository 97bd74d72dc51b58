/*
 * Opens the reverse transaction dialog only while the screen state is Complete. Confirming
 * reverses the transaction through the fragment's listener, and dismissing does nothing.
 */
package app.calmelin.done

import android.view.View
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.util.showReverseTransactionDialog

/**
 * This class handles the reverse transactions feature from this views.
 */
internal class ReverseTransactionClickListener(private val fragment: MoveMoneyDoneFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.doneViewModel.screenStateLiveData.value == ScreenState.Complete) {
            fragment.requireContext().showReverseTransactionDialog(fragment.okClickListener, fragment.noOpClickListener)
        }
    }
}
