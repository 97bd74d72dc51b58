/*
 * Builds the error screen for an unrecognised QR code, with a confirmation button to try again and
 * a neutral button to cancel. Each button sets its own result code on the hosting activity, 6 for
 * retry and 1 for cancel, and then finishes it, so the caller tells the choices apart by that
 * code. When the fragment has no activity, a tap does nothing.
 */
package app.error.qrcode

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

class InvalidQrCodeErrorFragment : ErrorFragmentBase("InvalidQrCodeError") {

    override fun onStarted() {
        // Nothing to do here
    }

    override fun getTitle(): String {
        return getString(R.string.error_unrecognised_qr_code_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.error_unrecognised_qr_code_description)
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_warning
    }

    override fun hasMenu() = true

    override fun getPrimaryButton(): InfoButton {
        return InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.dialog_button_try_again)) { _ ->
            activity?.apply {
                setResult(6)
                finish()
            }
        }
    }

    override fun getSecondaryButton(): InfoButton {
        return InfoButton(ButtonStyle.NEUTRAL, getString(R.string.dialog_button_cancel)) { _ ->
            activity?.apply {
                setResult(1)
                finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
