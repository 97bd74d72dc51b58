/*
 * Connects an agent entry in a transaction form to a text field and a picker button, and writes
 * each accepted edit into the bound AgentInput and to the FormInputListener. currentData must be
 * set before any text change arrives. Unlike the bank and business holders, this one does not
 * touch the label on edit and does not map blank text to an empty model.
 */
package app.ui.confirmation.holders

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.AgentInput
import app.movemoney.model.Agent
import app.util.lazyView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

/**
 * EditableHolder specialization for agent input elements
 */
class MsisdnInputHolder(
    view: View,
    val listener: FormInputListener,
    private val getResultCode: () -> Int
) : EditableHolder(view) {
    /**
     * Stores the associated Input data
     */
    lateinit var currentData: AgentInput

    val labelView by lazyView<AppCompatTextView>(R.id.send_to_input_label)

    private val inputField by lazyView<LibEditText>(R.id.send_to_input_text)

    /**
     * Public property, so outside code can reach the picker directly without a getter.
     */
    val pickerButton by lazyView<AppCompatImageButton>(R.id.send_to_input_picker)

    /**
     * Checks the associated result code and apply required error states
     */
    fun refreshErrorState() {
        // Result code 3 marks the field as invalid
        val hasError = 3 == getResultCode()

        // Assigned on every call, so a result code other than 3 clears any earlier error.
        inputField.errorState = hasError
    }

    override fun getInputView(): LibEditText {
        return inputField
    }

    override fun onTextChanged(content: String) {
        // Text equal to the stored agent id is ignored, so the listener is not notified again for
        // the same value.
        if (content == currentData.value.agentId) {
            return
        }

        // Any text, including empty or blank text, is wrapped as-is in Agent.
        val data = Agent(content)
        currentData.value = data
        listener.onAgentChanged(currentData.id, data)

        // Runs after onAgentChanged, so the flag uses the result code available after the listener
        // has run.
        refreshErrorState()
    }
}
