package pin

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import app.manager.AppManager
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * Biometric login: once fingerprint login is switched on, the login pad opens the system's
 * biometric prompt (androidx.biometric); a touch that does not match leaves the pad as it is, a
 * matching one replays the PIN stored at the last login (BiometricAuthCallback), which the backend
 * accepts. The fingerprint sensor is Robolectric's (ShadowBiometricManager, ShadowBiometricPrompt).
 */
@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest : PinFlowTestBase() {

    @Test
    fun aFingerprintReplaysTheStoredPin() {
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            // a fingerprint sensor (class 3, which also meets BIOMETRIC_WEAK)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val dashboard = loginToDashboard()
        // fingerprint login switched on (the settings screen's switch)
        AppManager.getInstance().storageManager.saveSetting("fingerprint_enable", "true")

        val next = launch(PinPadActivity::class.java, PinPadActivity.createLoginIntent(dashboard))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        ShadowBiometricPrompt.failCurrentSessionOnce()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(next).peekNextStartedActivity())

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("the dashboard") { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }
}
