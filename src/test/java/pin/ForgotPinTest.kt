package pin

import android.content.Intent
import android.os.Looper
import android.view.View
import app.support.vodacom.ContactVodacomFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.ForgotPinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Forgot PIN on the login pad (state FORGOT_PIN) opens ForgotPinActivity, whose support screen
 * (the Mozambique app's contact options) opens the support web chat.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPinTest : PinFlowTestBase() {

    @Test
    fun forgotPinReachesSupport() {
        val pinPad = startToPinPad()
        shadowOf(Looper.getMainLooper()).idle()
        pinPad.findViewById<View>(R.id.keypad_button_forgot_pin).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val forgot = shadowOf(pinPad).nextStartedActivity
        assertEquals(ForgotPinActivity::class.java.name, forgot.component!!.className)
        // The pad stays below, for when the user comes back.
        assertFalse(pinPad.isFinishing)

        val support = launch(ForgotPinActivity::class.java, forgot)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = support.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue(screen is ContactVodacomFragment)
        assertTrue(texts(screen!!.requireView()).contains(support.getString(R.string.contact_vodacom_support_pin_description)))

        screen.requireView().findViewById<View>(R.id.buttonPrimary).performClick()
        val chat = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals(support.getString(R.string.mz_support_web_chat), chat.dataString)
    }
}
