/*
 * Dialog button handler that empties the typed PIN, sets the activity result to cancelled, then
 * dismisses the dialog; a null dialog skips only the dismiss.
 */
package app.pin.login

import android.app.Activity
import android.content.DialogInterface
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class DialogCancelListener(private val activity: PinPadActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity
            .pinPadViewModel.clearPinInput()

        activity.setResult(Activity.RESULT_CANCELED)
        dialog?.dismiss()
    }
}
