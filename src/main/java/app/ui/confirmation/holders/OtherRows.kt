package app.ui.confirmation.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.DescriptionInput
import app.dashboard.transaction.form.model.TransactionFormInput.NetworkInput
import app.dashboard.transaction.form.model.TransactionFormInput.ReasonInput
import app.util.lazyView
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.ixvoza.mpesa.R

/**
 * A choice row (form_input_reason): the entries drop down under the text; the index picked goes
 * to the listener (see the focus listeners of app.dashboard.transaction.form.holders).
 */
abstract class ChoiceRowHolder(view: View, val listener: FormInputListener) : RecyclerView.ViewHolder(view) {
    val labelView by lazyView<AppCompatTextView>(R.id.reason_input_label)
    val inputView by lazyView<AppCompatAutoCompleteTextView>(R.id.reason_input_text)

    /** Typing is not a choice: only a picked entry counts. */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
}

class ReasonInputHolder(view: View, listener: FormInputListener) : ChoiceRowHolder(view, listener) {
    lateinit var currentData: ReasonInput
}

class NetworkInputHolder(view: View, listener: FormInputListener) : ChoiceRowHolder(view, listener) {
    lateinit var currentData: NetworkInput
}

/** The optional description, with a count of the characters typed. */
class DescriptionInputHolder(view: View, val listener: FormInputListener) : EditableHolder(view) {
    lateinit var currentData: DescriptionInput

    val labelView by lazyView<AppCompatTextView>(R.id.description_input_label)
    private val inputField by lazyView<LibEditText>(R.id.description_input_text)
    private val counterView by lazyView<AppCompatTextView>(R.id.description_input_counter)

    override fun getInputView(): LibEditText = inputField

    fun updateCharacterCount(count: Int) {
        counterView.text = "$count/${currentData.maxLength}"
    }

    override fun onTextChanged(content: String) {
        currentData.value = content
        updateCharacterCount(content.length)
        listener.onTextChanged(currentData.id, content)
    }
}

/** The total of a send-to-many and the balance it is paid from. */
class TotalAmountBalanceHolder(view: View, val listener: FormInputListener) : RecyclerView.ViewHolder(view) {
    val titleView by lazyView<AppCompatTextView>(R.id.total_amount_title)
    val subtitleView by lazyView<AppCompatTextView>(R.id.total_amount_balance)
}
