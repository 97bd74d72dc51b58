/*
 * Shows the QR code information page through ErrorFragmentBase: the icon, title and message come
 * from resources, and there is one confirmation button labelled continue. Pressing the button
 * checks camera permission through QrCodeOnboardingActivity. If permission is already granted, the
 * host activity is finished; otherwise the system dialog asks for the camera. The request is made
 * on the activity with request code 1, so the answer goes to the activity's
 * onRequestPermissionsResult rather than to this fragment.
 */
package app.payment.model

import android.Manifest
import android.view.View
import androidx.core.app.ActivityCompat
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeOnboardingActivity

class QrCodeOnboardingStep : ErrorFragmentBase("QrCodeOnboarding") {

    override fun getIconRes(): Int {
        return R.drawable.ic_qr_code_info_screen
    }

    override fun getTitle(): String {
        return getString(R.string.qr_code_dialog_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.qr_code_dialog_sub_title)
    }

    override fun getPrimaryButton(): ErrorFragmentBase.InfoButton {
        return ErrorFragmentBase.InfoButton(
            ErrorFragmentBase.ButtonStyle.CONFIRMATION,
            getString(R.string.form_continue),
            View.OnClickListener {
                if (QrCodeOnboardingActivity.hasCameraPermission(requireContext())) {
                    activity?.finish()
                } else {
                    requestCameraPermission()
                }
            }
        )
    }

    override fun hasMenu(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStarted() {}

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 1)
    }
}
