package app.ui.confirmation.holders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.AmountInput
import app.dashboard.transaction.form.model.TransactionFormInput.DefaultAmountInput
import app.dashboard.transaction.form.model.TransactionFormInput.IndividualAmountInput
import app.util.lazyView
import app.util.setTextAndEndSelection
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.ixvoza.mpesa.R
import java.math.BigDecimal

/**
 * The amount row (form_input_amount); result code 9 (change the amounts) marks it as wrong. The
 * amount typed goes to the listener as it changes, zero while the field is empty or unreadable.
 */
open class AmountInputHolder(view: View, val listener: FormInputListener, private val getResultCode: () -> Int) :
    EditableHolder(view) {
    lateinit var currentData: AmountInput

    val labelView by lazyView<AppCompatTextView>(R.id.amount_input_label)

    private val inputField by lazyView<LibEditText>(R.id.amount)

    override fun getInputView(): LibEditText = inputField

    open fun bind(data: AmountInput) {
        inputField.removeTextChangedListener(textWatcher)
        currentData = data
        labelView.setText(R.string.form_label_amount)
        inputField.setTextAndEndSelection(if (data.amount.signum() > 0) data.amount.stripTrailingZeros().toPlainString() else "")
        inputField.errorState = 9 == getResultCode()
        inputField.addTextChangedListener(textWatcher)
    }

    override fun onTextChanged(content: String) {
        val amount = content.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (amount.compareTo(currentData.amount) == 0) return
        currentData.amount = amount
        listener.onAmountChanged(currentData.id, amount)
    }
}

class DefaultAmountInputHolder(view: View, listener: FormInputListener, getResultCode: () -> Int) :
    AmountInputHolder(view, listener, getResultCode) {
    fun bind(data: DefaultAmountInput) = super.bind(data)
}

class IndividualAmountInputHolder(view: View, listener: FormInputListener, getResultCode: () -> Int) :
    AmountInputHolder(view, listener, getResultCode) {
    fun bind(data: IndividualAmountInput) {
        super.bind(data)
        labelView.text = data.contact.name.ifBlank { data.contact.value }
    }
}
