/*
 * Handles a click by asking the owning holder's FormInputListener to open a business picker for
 * the input id this listener was built with.
 */
package app.ui.confirmation.holders

import android.view.View
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.BusinessInput

/**
 * Listener for the pick button of a [BusinessInput] element
 */
class BusinessPickClickListener(
    private val owner: BusinessInputHolder,
    private val data: BusinessInput
) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.listener.onPickRequested(data.id, FormInputListener.Action.PICK_BUSINESS)
    }
}
