/*
 * Handles a click by asking the owning holder's FormInputListener to open a contact picker for the
 * input id this listener was built with.
 */
package app.ui.confirmation.holders

import android.view.View
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.ContactInput

/**
 * Listener for the pick button of a [ContactInput] element
 */
class ContactPickClickListener(private val owner: ContactInputHolder, private val data: ContactInput) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.listener.onPickRequested(data.id, FormInputListener.Action.PICK_CONTACT)
    }
}
