/*
 * Connects a business entry in a transaction form to a text field, a label and a picker button,
 * and writes each accepted edit into the bound BusinessInput and to the FormInputListener.
 * currentData must be assigned before any text change, since onTextChanged reads it first. Each
 * accepted edit ends by recomputing the field's error state from the result-code supplier.
 */
package app.ui.confirmation.holders

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.BusinessInput
import app.movemoney.model.Business
import app.util.lazyView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

/**
 * EditableHolder specialization for Business elements
 */
class BusinessInputHolder(
    view: View,
    val listener: FormInputListener,
    private val getResultCode: () -> Int) : EditableHolder(view) {
    /**
     * Stores the associated Input data
     */
    lateinit var currentData: BusinessInput

    val labelView by lazyView<AppCompatTextView>(R.id.send_to_input_label)

    private val inputField by lazyView<LibEditText>(R.id.send_to_input_text)

    private val picker by lazyView<AppCompatImageButton>(R.id.send_to_input_picker)

    /**
     * Exposes the private picker so outside code can attach its click handling.
     */
    fun getPickerButton(): AppCompatImageButton {
        return picker
    }

    /**
     * Checks the associated result code and apply required error states
     */
    fun refreshErrorState() {
        // Result code 3 marks the field as invalid
        val hasError = 3 == getResultCode()

        // Assigned on every call, so any result code other than 3 clears an error set earlier.
        inputField.errorState = hasError
    }

    override fun getInputView(): LibEditText {
        return inputField
    }

    override fun onTextChanged(content: String) {
        // Text equal to the stored business id is ignored, so an unchanged value neither resets
        // the label nor notifies the listener.
        if (content == currentData.value.businessId) {
            return
        }

        // Blank or whitespace-only text becomes an argument-less Business() instead of a Business
        // built from spaces.
        val data = if (content.isBlank()) Business() else Business(content)

        labelView.text = itemView . context . getString (R.string.form_label_business_id)

        // The model is updated before onBusinessChanged, so currentData already holds the new
        // value during the callback.
        currentData.value = data
        listener.onBusinessChanged(currentData.id, data)

        // Runs after the listener, so the flag reflects the result code the supplier returns at
        // that point.
        refreshErrorState()
    }
}
