/*
 * Dialog button listener that runs the confirmation fragment's overdraft action, using the
 * fragment and overdraft state it was constructed with.
 */
package app.calmelin.done

import android.content.DialogInterface
import app.movemoney.model.OverdraftState

class ProceedWithErrorsListener(
    val fragment: MoveMoneyConfirmationFragment,
    val overdraftState: OverdraftState
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MoveMoneyConfirmationFragment.handleOverdraftAction(fragment, overdraftState)
    }
}
