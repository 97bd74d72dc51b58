/*
 * Turns each emitted MiniAppDialog into a shown ConfirmDialog with the dialog's title, an OK
 * button and the fragment's shared positive listener. Confirm dialogs also get a Cancel button
 * wired to the fragment's negative listener, while plain alerts have only OK. Every emission
 * builds and shows a new dialog.
 */
package app.miniapp

import android.content.DialogInterface
import androidx.lifecycle.Observer
import app.core.ConfirmDialog
import app.miniapp.permission.MiniAppDialog
import com.ixvoza.mpesa.R

internal class DialogObserver(private val fragment: MiniAppFragment) : Observer<MiniAppDialog> {
  override fun onChanged(result: MiniAppDialog) {
    when {
      // isConfirm selects the two-button dialog. Both variants share the same positive listener,
      // and tapping outside dismisses neither.
      result.isConfirm -> ConfirmDialog(
        fragment.requireContext(),
        null,
        result.title,
        fragment.getString(R.string.dialog_popup_ok_label),
        fragment.positiveClickListener,
        false
      ).apply {
        // The negative button is added after construction because the constructor takes only one
        // label and listener, which are used for the positive button.
        setButton(
          DialogInterface.BUTTON_NEGATIVE,
          fragment.getString(R.string.dialog_popup_cancel_label),
          fragment.negativeClickListener
        )
      }
      else -> ConfirmDialog(
        fragment.requireContext(),
        null,
        result.title,
        fragment.getString(R.string.dialog_popup_ok_label),
        fragment.positiveClickListener,
        false
      )
    }.show()
  }
}
