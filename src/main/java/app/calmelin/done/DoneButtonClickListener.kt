package app.calmelin.done

import android.view.View

/**
 * Click listener of the Done button: logs the click and submits the transaction.
 */
internal class DoneButtonClickListener(private val fragment: MoveMoneyToManyDoneFragment) : View.OnClickListener {
    /**
     * Each tap submits the transaction through the view model from obtainViewModel.
     */
    override fun onClick(v: View) {
        fragment.logger.debug("Done button clicked")
        fragment.obtainViewModel().submitTransaction()
    }
}
