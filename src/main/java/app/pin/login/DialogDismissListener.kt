/*
 * Dialog button handler that sends the view model back to its PIN step with false, without
 * dismissing the dialog.
 */
package app.pin.login

import android.content.DialogInterface
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class DialogDismissListener(private val activity: PinPadActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity
            .pinPadViewModel
            .goBackToPinStep(false)
    }
}
