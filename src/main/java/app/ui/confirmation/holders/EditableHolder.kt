package app.ui.confirmation.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

/**
 * A form row holding one text input: what the user types there goes to [onTextChanged] through
 * [textWatcher], which the adapter detaches while it sets the text itself.
 */
abstract class EditableHolder(view: View) : RecyclerView.ViewHolder(view) {

    val textWatcher: TextWatcher = ContentWatcher(this)

    abstract fun getInputView(): EditText

    abstract fun onTextChanged(content: String)

    private class ContentWatcher(private val holder: EditableHolder) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = holder.onTextChanged(s?.toString().orEmpty())
    }
}

/** The row's text input. */
val EditableHolder.inputView: EditText get() = getInputView()
