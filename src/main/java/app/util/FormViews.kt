package app.util

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput
import com.ixvoza.mpesa.R

/** The view id of the holder's row, looked up once when first used. */
fun <T : View> RecyclerView.ViewHolder.lazyView(@IdRes id: Int): Lazy<T> = lazy { itemView.findViewById<T>(id) }

/** Sets the text and puts the cursor after it. */
fun EditText.setTextAndEndSelection(text: CharSequence) {
    setText(text)
    setSelection(this.text?.length ?: 0)
}

/** Makes button of data's row open the QR code reader. */
fun setupQrCodeReader(button: ImageView, listener: FormInputListener, data: TransactionFormInput) {
    button.visibility = View.VISIBLE
    button.setImageResource(R.drawable.ic_qr_code)
    button.setOnClickListener { listener.onPickRequested(data.id, FormInputListener.Action.SCAN_QR) }
}

/** The amount as the form shows it ("" when unknown). */
fun formatAmount(amount: Double?): String = amount.formatAmount()

/**
 * Shows the view when visible, else hides it: invisible (keeping its space) when keepSpace,
 * gone otherwise.
 */
fun View.setVisibilityTriState(visible: Boolean, keepSpace: Boolean) {
    visibility = when {
        visible -> View.VISIBLE
        keepSpace -> View.INVISIBLE
        else -> View.GONE
    }
}

/** Asks whether to reverse the payment just made: ok reverses it, cancel leaves it. */
fun android.content.Context.showReverseTransactionDialog(
    ok: android.content.DialogInterface.OnClickListener,
    cancel: android.content.DialogInterface.OnClickListener,
) {
    app.core.ConfirmDialog(
        context = this,
        title = getString(R.string.reverse_transaction_button),
        message = getString(R.string.reverse_transaction_dialog_message),
        b1Text = getString(R.string.reverse_transaction_dialog_reverse),
        b1Listener = ok,
        b2Text = getString(R.string.dialog_button_cancel),
        b2Listener = cancel,
        cancelable = true,
    ).show()
}
