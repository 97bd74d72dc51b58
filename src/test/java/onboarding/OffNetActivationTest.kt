package onboarding

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.client.core.ui.screens.onboarding.accountactivation.CompleteFragment
import app.client.core.ui.screens.onboarding.accountactivation.DefaultNoticeFragment
import app.client.core.ui.screens.onboarding.accountactivation.StartFragment
import app.client.core.ui.screens.onboarding.ott.OttStartFragment
import app.config2.AppCore
import app.manager.AppManager
import app.onboarding.LanguageFragment
import app.onboarding.OnboardingTermsFragment
import app.onboarding.OobeFragment
import app.onboarding.WelcomeFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new user whose phone holds a SIM of another network (off-net) activates with the one-time
 * code the backend sends by SMS to the number they enter, read by the app through the SMS
 * Retriever (its stand-in, handed the SMS as the mobile network would), then sets the PIN in the
 * account activation; a wrong code shows the app's own error first.
 */
@RunWith(RobolectricTestRunner::class)
class OffNetActivationTest : pin.PinFlowTestBase() {

    companion object {
        /** The customer (pending activation in the backend's ledger) and the off-net SIM (Movitel). */
        const val MSISDN = "258840000005"
        const val OPERATOR = "64303"
        const val ICCID = "89258030000000000051"
        const val IMSI = "643030000000051"
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun OnboardingActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun OnboardingActivity.click(id: Int) {
        assertTrue(screen()!!.requireView().findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Fragment> OnboardingActivity.waitForScreen() {
        waitFor("screen ${T::class.java.simpleName}") { screen() is T }
    }

    @Test
    fun offNetUserActivatesWithTheCodeFromTheSms() {
        // The SIM is ready once the start-up's connection check is over: before the configuration
        // is downloaded (OTT_ACTIVE) that check takes no off-net SIM on a first run.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val splash = startBehindChecks()
        insertSim(app, OPERATOR, ICCID, IMSI)
        controller.onProceed()
        waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val onboardingIntent = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboardingIntent.component!!.className)
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }

        // language, welcome (new user), the three intro pages with the SMS permissions, the terms
        val screens = launchController(OnboardingActivity::class.java, onboardingIntent)
        screens.get().waitForScreen<LanguageFragment>()
        screens.get().click(R.id.continueButton)
        val onboarding = screens.get()
        insertSim(onboarding, OPERATOR, ICCID, IMSI)
        onboarding.waitForScreen<WelcomeFragment>()
        onboarding.click(R.id.newUserButton)
        onboarding.waitForScreen<OobeFragment>()
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS)
        repeat(3) { onboarding.click(R.id.continueButton) }
        onboarding.waitForScreen<OnboardingTermsFragment>()
        val webView = onboarding.screen()!!.requireView().findViewById<WebView>(R.id.webview)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        onboarding.click(R.id.acceptButton)

        // off-net: the off-net activation, for a new user
        waitFor("the off-net activation") { shadowOf(onboarding).peekNextStartedActivity() != null }
        val ottIntent = shadowOf(onboarding).nextStartedActivity
        assertEquals(OttActivationActivity::class.java.name, ottIntent.component!!.className)
        val ott = launch(OttActivationActivity::class.java, ottIntent)
        insertSim(ott, OPERATOR, ICCID, IMSI)
        shadowOf(Looper.getMainLooper()).idle()
        val start = ott.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue(start is OttStartFragment)
        val input = start!!.requireView().findViewById<EditText>(R.id.ottMsisdnInput)
        val button = start.requireView().findViewById<View>(R.id.ottMsisdnButton)

        // A code that is not the one sent (an earlier SMS): the app's error on the number field.
        input.setText(MSISDN)
        button.performClick()
        waitFor("the code SMS") { backend.sentSms(MSISDN).size == 1 }
        val sent = backend.sentSms(MSISDN)[0]
        val code = Regex("\\d{6}").find(sent)!!.value
        SmsRetriever.deliverSms(app, sent.replace(code, if (code == "000000") "111111" else "000000"))
        waitFor("the app's error") {
            start.requireView().findViewById<TextView>(R.id.msisdnOttLabel).text == ott.getString(R.string.ott_msisdn_error)
        }
        assertFalse(button.isEnabled)
        assertEquals("PENDING", backend.statusOf(MSISDN))

        // The number again: a new code, which the app reads from the SMS and the backend accepts.
        input.setText(MSISDN)
        assertTrue(button.isEnabled)
        button.performClick()
        waitFor("the second code SMS") { backend.sentSms(MSISDN).size == 2 }
        SmsRetriever.deliverSms(app, backend.sentSms(MSISDN)[1])

        // validated: the customer's data and KYC stored, then the account activation opens
        waitFor("the account activation") { shadowOf(ott).peekNextStartedActivity() != null }
        val next = shadowOf(ott).nextStartedActivity
        assertEquals(AccountActivationActivity::class.java.name, next.component!!.className)
        assertTrue(ott.isFinishing)
        val storage = AppManager.getInstance().storageManager
        assertEquals(MSISDN, storage.getUserName())
        assertEquals(ICCID, storage.getSetting("riccid"))

        // the account activation: the date of birth the KYC answer gave, then a new PIN twice
        val activation = launch(AccountActivationActivity::class.java, next)
        shadowOf(Looper.getMainLooper()).idle()
        val startScreen = activation.supportFragmentManager.findFragmentById(R.id.fragmentContent)
        if (startScreen is StartFragment) startScreen.requireView().findViewById<View>(R.id.activationStartButton).performClick()
        waitFor("the date of birth") { activation.supportFragmentManager.findFragmentById(R.id.fragmentContent) is DefaultNoticeFragment }
        val notice = activation.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView()
        notice.findViewById<EditText>(R.id.activationDateOfBirth).setText("09/03/1992")
        notice.findViewById<View>(R.id.activationDateOfBirthButton).performClick()
        waitFor("the PIN pad") { shadowOf(activation).peekNextStartedActivityForResult() != null }
        val padStart = shadowOf(activation).nextStartedActivityForResult
        val pad = launch(PinPadActivity::class.java, padStart.intent)
        typePin(pad, "1357")
        typePin(pad, "1357")
        waitFor("the activation result") { pad.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        assertEquals("1357", backend.pinOf(MSISDN))
        assertEquals("ACTIVE", backend.statusOf(MSISDN))
        shadowOf(activation).receiveResult(padStart.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        waitFor("the activation done") { activation.supportFragmentManager.findFragmentById(R.id.fragmentContent) is CompleteFragment }
    }
}
