/*
 * Handles a click by asking the owning holder's FormInputListener to open a bank picker for the
 * input id this listener was built with.
 */
package app.ui.confirmation.holders

import android.view.View
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.BankInput

/**
 * Listener for the pick button of a [BankInput] element
 */
class BankPickClickListener(private val owner: BankInputHolder, private val data: BankInput) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.listener.onPickRequested(data.id, FormInputListener.Action.PICK_BANK)
    }
}
