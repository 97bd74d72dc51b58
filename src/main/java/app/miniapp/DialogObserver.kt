package app.miniapp

import androidx.lifecycle.Observer
import app.core.ConfirmDialog
import app.miniapp.permission.model.MiniAppDialog
import com.ixvoza.mpesa.R

internal class DialogObserver(private val fragment: MiniAppFragment) : Observer<MiniAppDialog> {
  override fun onChanged(result: MiniAppDialog) {
    when {
      // hasCancel selects the two-button dialog. Both variants share the same positive listener,
      // and tapping outside dismisses neither.
      result.hasCancel -> ConfirmDialog(
        fragment.requireContext(),
        message = result.message,
        positiveLabel = fragment.getString(R.string.dialog_popup_ok_label),
        negativeLabel = fragment.getString(R.string.dialog_popup_cancel_label),
        positiveClickListener = fragment.positiveClickListener,
        negativeClickListener = fragment.negativeClickListener,
        cancelableOnTouchOutside = false
      )
      else -> ConfirmDialog(
        fragment.requireContext(),
        message = result.message,
        positiveLabel = fragment.getString(R.string.dialog_popup_ok_label),
        positiveClickListener = fragment.positiveClickListener,
        cancelableOnTouchOutside = false
      )
    }.show()
  }
}
