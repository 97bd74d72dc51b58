package app.dashboard.transaction.form.holders

import android.view.View
import app.dashboard.transaction.form.model.TransactionFormInput
import app.ui.confirmation.holders.ChoiceRowHolder

/**
 * Opens a choice row's entries when it takes the focus; the entry picked is reported for data's
 * row.
 */
open class ChoiceFocusChangeListener(private val holder: ChoiceRowHolder, private val data: TransactionFormInput) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        holder.inputView.setOnItemClickListener { _, _, position, _ -> holder.listener.onItemPicked(data.id, position) }
        if (hasFocus) holder.inputView.showDropDown()
    }
}

class ReasonFocusChangeListener(holder: ChoiceRowHolder, data: TransactionFormInput.ReasonInput) :
    ChoiceFocusChangeListener(holder, data)

class NetworkFocusChangeListener(holder: ChoiceRowHolder, data: TransactionFormInput.NetworkInput) :
    ChoiceFocusChangeListener(holder, data)
