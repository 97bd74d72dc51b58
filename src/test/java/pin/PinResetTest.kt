package pin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.config2.AppConfig
import app.manager.AppManager
import app.mobile.client.ui.feature.pinreset.PinResetResultFragment
import app.mobile.client.ui.feature.pinreset.PinResetStartFragment
import app.mobile.client.ui.feature.pinreset.PinResetWaitFragment
import app.service.ConfigUtils.AccountStatus
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * PIN reset, as the login pad opens it after a wrong PIN when the operator's configuration forces
 * it: the date of birth, the KYC check (GetCustomerKycEvent), the temporary PIN the backend sends
 * by SMS, then the pad in reset mode (temporary PIN, new PIN twice); the new PIN opens the
 * dashboard at the next login.
 */
@RunWith(RobolectricTestRunner::class)
class PinResetTest : PinFlowTestBase() {

    @Test
    fun aResetPinWorksAtTheNextLogin() {
        val login = startToPinPad()
        // Ana's date of birth as the activation stores it (YYYYMMDD, from the KYC answer)
        assertTrue(AppManager.getInstance().storageManager.insertRecord("258840000001", AccountStatus.ACTIVE, "Ana", "19900412"))
        // the operator's configuration: a wrong PIN leads to the PIN reset
        AppConfig.appPropertiesMap["FORCE_PIN_RESET_ENABLED"] = "true"
        typePin(login, "9999")
        waitFor("the PIN reset") { shadowOf(login).peekNextStartedActivity() != null }
        val resetIntent = shadowOf(login).nextStartedActivity
        assertEquals(PinResetActivity::class.java.name, resetIntent.component!!.className)
        // the login pad finished as it opened the reset: gone, as Android destroys it
        assertTrue(login.isFinishing)
        destroy(login)

        val reset = launch(PinResetActivity::class.java, resetIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val start = reset.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue(start is PinResetStartFragment)
        start!!.requireView().findViewById<EditText>(R.id.pinResetDateOfBirth).setText("12/04/1990")
        start.requireView().findViewById<View>(R.id.pinResetStartButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val wait = reset.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue(wait is PinResetWaitFragment)

        // the temporary PIN by SMS, after the KYC check
        waitFor("the temporary PIN SMS") { backend.sentSms("258840000001").isNotEmpty() }
        val temporary = Regex("\\d{4}").find(backend.sentSms("258840000001").last())!!.value
        assertNotEquals("1234", backend.pinOf("258840000001"))
        wait!!.requireView().findViewById<View>(R.id.pinResetWaitButton).performClick()
        waitFor("the PIN pad") { shadowOf(reset).peekNextStartedActivityForResult() != null }
        val padStart = shadowOf(reset).nextStartedActivityForResult
        assertTrue(padStart.intent.getBooleanExtra("resetPin", false))

        val pad = launch(PinPadActivity::class.java, padStart.intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pad.getString(R.string.reset_pin_pin_pad_title), pad.pinPadTitle.text.toString())
        typePin(pad, temporary)
        typePin(pad, "2580")
        typePin(pad, "2580")
        waitFor("the reset") { pad.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        assertEquals("2580", backend.pinOf("258840000001"))
        shadowOf(reset).receiveResult(padStart.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        destroy(pad)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reset.supportFragmentManager.findFragmentById(R.id.fragmentContent) is PinResetResultFragment)

        // the next login takes the new PIN
        val next = launch(PinPadActivity::class.java, PinPadActivity.createLoginIntent(reset))
        // Robolectric keeps every start in one list (the reset's PIN pad too): only the login's is to come.
        while (shadowOf(next).nextStartedActivity != null) Unit
        typePin(next, "2580")
        waitFor("the dashboard") { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }
}
