package app.ui.confirmation.holders

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.dashboard.transaction.form.FormInputListener
import app.util.lazyView
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.ixvoza.mpesa.R

/**
 * A row of the "send to" layout (label, text input, picker button); getResultCode gives the result
 * code the flow came back with, errorCode the one that marks this row as wrong (-1: never).
 */
abstract class TextRowHolder(
    view: View,
    val listener: FormInputListener,
    private val getResultCode: () -> Int = { -1 },
    private val errorCode: Int = -1,
) : EditableHolder(view) {

    val labelView by lazyView<AppCompatTextView>(R.id.send_to_input_label)

    private val inputField by lazyView<LibEditText>(R.id.send_to_input_text)

    val pickerButton by lazyView<AppCompatImageButton>(R.id.send_to_input_picker)

    override fun getInputView(): LibEditText = inputField

    fun refreshErrorState() {
        inputField.errorState = errorCode != -1 && errorCode == getResultCode()
    }
}
