package onboarding

import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config2.AppCore
import app.fraud.FraudCodeFragment
import app.fraud.FraudTrustedFragment
import app.manager.AppManager
import app.service.ConfigUtils.AccountStatus
import app.sms.whitelist.StartupProcedure
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.fraudprevention.FraudPreventionActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A registered user whose app is blocked for fraud prevention (the start-up's fraud check finds
 * the stored state VALIDATE_OTP) unlocks it with the one-time password the backend sends by SMS:
 * an empty field keeps the button off, a wrong password shows the attempts left, the right one
 * unblocks the customer and the PIN login follows.
 */
@RunWith(RobolectricTestRunner::class)
class FraudPreventionUnlockTest : pin.PinFlowTestBase() {

    companion object {
        /** Rita, blocked in the backend's ledger, PIN 0000. */
        const val MSISDN = "258840000003"
    }

    @Test
    fun blockedUserUnlocksWithTheOtpFromTheSms() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        val splash = startBehindChecks()
        // What the device holds: the activated user, past her first run, whose app the fraud
        // check has put to wait for the one-time password (the wait is over).
        val storage = AppManager.getInstance().storageManager
        assertTrue(storage.hasSetting(MSISDN))
        assertTrue(storage.insertRecord(MSISDN, AccountStatus.ACTIVE, "Rita", "1979-01-30"))
        assertTrue(storage.setVisible(true))
        storage.updateState(false)
        storage.saveSetting("actkey", "device-key-3")
        storage.saveSetting("fpds", "VALIDATE_OTP")
        storage.saveSetting("fpupt", (System.currentTimeMillis() - 1000).toString())

        val fraudCheck = runBlocking { StartupProcedure.FRAUD_PREVENTION.doProcedure(app) }
        assertEquals("Insert OTP to unlock the app", fraudCheck.type)
        controller.onStartupError(fraudCheck)
        waitFor("the fraud prevention screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FraudPreventionActivity::class.java.name, next.component!!.className)
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }

        val fraud = launch(FraudPreventionActivity::class.java, next)
        shadowOf(Looper.getMainLooper()).idle()
        val code = fraud.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue(code is FraudCodeFragment)
        val view = code!!.requireView()
        val otp = view.findViewById<EditText>(R.id.pinET)
        val confirm = view.findViewById<View>(R.id.buttonPrimary)

        // the password by SMS, asked for with the resend link
        view.findViewById<View>(R.id.resendText).performClick()
        waitFor("the OTP SMS") { backend.sentSms(MSISDN).isNotEmpty() }
        val password = Regex("\\d{4}").find(backend.sentSms(MSISDN).last())!!.value

        // empty: nothing to confirm
        assertFalse(confirm.isEnabled)
        // wrong: the attempts left
        otp.setText(if (password == "0000") "1111" else "0000")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        val attempts = fraud.findViewById<TextView>(R.id.fraudCodeMessageAttempts)
        waitFor("the attempts left") { attempts.visibility == View.VISIBLE }
        assertEquals(fraud.getString(R.string.fraud_code_message_attempts, "2"), attempts.text.toString())
        assertEquals("BLOCKED", backend.statusOf(MSISDN))

        // right: unblocked, then on to the PIN login
        otp.setText(password)
        confirm.performClick()
        waitFor("the unlocked screen") { fraud.supportFragmentManager.findFragmentById(R.id.fragmentContent) is FraudTrustedFragment }
        assertEquals("ACTIVE", backend.statusOf(MSISDN))
        assertEquals("TRUSTED", storage.getSetting("fpds"))
        fraud.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView()
            .findViewById<View>(R.id.buttonPrimary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(fraud).nextStartedActivity
        assertEquals(PinPadActivity::class.java.name, login.component!!.className)
        val pinPad = launch(PinPadActivity::class.java, login)
        typePin(pinPad, "0000")
        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(pinPad).nextStartedActivity.component!!.className)
    }
}
