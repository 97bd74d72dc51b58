package app.splash

import android.content.DialogInterface

import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

class QuitClickListener(val activity: SplashscreenActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The controller publishes Checking before the activity closes the app (finishAffinity).
        MPesaApplication.getInstance().applicationController.resetState()
        androidx.core.app.ActivityCompat.finishAffinity(activity)
    }
}
