package onboarding

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.client.core.ui.screens.onboarding.accountactivation.CompleteFragment
import app.client.core.ui.screens.onboarding.accountactivation.DefaultNoticeFragment
import app.client.core.ui.screens.onboarding.accountactivation.StartFragment
import app.config2.NetworkManager
import app.config2.AppCore
import app.controller.StartupState
import app.core.ErrorCode
import app.fcm.FcmTokenListener
import app.manager.AppManager
import app.msisdn.GetMsisdnTask
import app.onboarding.LanguageFragment
import app.onboarding.OnboardingTermsFragment
import app.onboarding.OobeFragment
import app.onboarding.WelcomeFragment
import app.sms.whitelist.StartupProcedure
import app.solnoza.SmsSessionStore
import app.ui.SingletonHolder
import app.ui.error.GenericErrorFragment
import backend.BackendServer
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import firebase.PlayServicesMessaging
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import pin.redeliverMainThreadEvents
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A new user on a SIM of the app's network goes from onboarding's language screen to a registered
 * account: the intro pages, the terms, their own number found through the backend replacement,
 * the account activation and the PIN set; an empty or wrong date of birth shows the app's error.
 * The number is found as on a device: the app's association SMS, handed to the backend by the
 * test in the mobile network's place with the SIM's number, then the polled msisdnInfo.
 */
@RunWith(RobolectricTestRunner::class)
class NewUserOnboardingTest {

    companion object {
        /** The new user's number (in the backend's ledger, not yet activated) and SIM. */
        const val MSISDN = "258840000004"
        const val ICCID = "89258010000000000041"
        const val IMSI = "643040000000041"
    }

    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val controller get() = MPesaApplication.instance.appController

    @After
    fun stopBackend() {
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend.close()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A ready SIM of the app's network in the device, as the telephony service of context sees it
     * (each context has its own TelephonyManager here).
     */
    private fun insertSim(context: Context) {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        telephony.setSimOperator("64304")
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setSimSerialNumber(ICCID)
        telephony.setSubscriberId(IMSI)
    }

    /** The app from the launcher to onboarding's language screen, as in StartFlowTest. */
    private fun startOnboarding(): ActivityController<OnboardingActivity> {
        insertSim(app)
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(splash.application).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(1800, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the start-up procedures") { controller.value is StartupState.StartupProceduresError }
        shadowOf(splash).nextStartedActivity
        // the FCM token that Play services hands over
        FcmTokenListener.INSTANCE.onSuccess("fcm-token-4")
        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(splash.application) }.type)
        controller.onProceed()
        waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // The number lookup goes over the secure channel, as a user reading the intro pages gives it time to open.
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }
        return Robolectric.buildActivity(OnboardingActivity::class.java, next).setup()
    }

    private fun OnboardingActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun OnboardingActivity.click(id: Int) {
        val view = screen()!!.requireView().findViewById<View>(id)
        assertTrue("view ${resources.getResourceEntryName(id)} enabled", view.isEnabled)
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Fragment> AccountActivationActivity.waitForContent(): T {
        waitFor("activation screen ${T::class.java.simpleName}") {
            supportFragmentManager.findFragmentById(R.id.fragmentContent) is T
        }
        return supportFragmentManager.findFragmentById(R.id.fragmentContent) as T
    }

    /** Start, then the date of birth typed and checked. */
    private fun AccountActivationActivity.enterDateOfBirth(typed: String) {
        if (supportFragmentManager.findFragmentById(R.id.fragmentContent) is StartFragment) {
            waitForContent<StartFragment>().requireView().findViewById<View>(R.id.activationStartButton).performClick()
        }
        val notice = waitForContent<DefaultNoticeFragment>().requireView()
        notice.findViewById<EditText>(R.id.activationDateOfBirth).setText(typed)
        notice.findViewById<View>(R.id.activationDateOfBirthButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun typePin(pinPad: PinPadActivity, pin: String) {
        val keys = listOf(R.id.keypad_button_0, R.id.keypad_button_1, R.id.keypad_button_2, R.id.keypad_button_3,
            R.id.keypad_button_4, R.id.keypad_button_5, R.id.keypad_button_6, R.id.keypad_button_7,
            R.id.keypad_button_8, R.id.keypad_button_9)
        for (digit in pin) pinPad.findViewById<View>(keys[digit - '0']).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Fragment> OnboardingActivity.waitForScreen(): T {
        waitFor("screen ${T::class.java.simpleName} (now ${screen()})") { screen() is T }
        return screen() as T
    }

    @Test
    fun newUserIsActivatedWithTheirNumberFoundAndAPinSet() {
        val activation = newUserToTheActivation()
        val storage = AppManager.getInstance().storageManager

        // The activation: start, the date of birth the backend holds, then a new PIN twice.
        activation.enterDateOfBirth("21/07/1998")
        waitFor("the PIN pad") { shadowOf(activation).peekNextStartedActivityForResult() != null }
        val pinPadStart = shadowOf(activation).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, pinPadStart.intent.component!!.className)
        val pinPad = Robolectric.buildActivity(PinPadActivity::class.java, pinPadStart.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        typePin(pinPad, "2468")
        typePin(pinPad, "2468")
        waitFor("the activation result") { pinPad.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(pinPad).resultCode)
        assertEquals("2468", backend.pinOf(MSISDN))
        shadowOf(activation).receiveResult(pinPadStart.intent, shadowOf(pinPad).resultCode, shadowOf(pinPad).resultIntent)
        activation.waitForContent<CompleteFragment>()
        assertEquals(MSISDN, storage.getUserName())
    }

    @Test
    fun anEmptyOrWrongDateOfBirthShowsTheAppsError() {
        val activation = newUserToTheActivation()

        for (typed in listOf("", "22/07/1998")) {
            activation.enterDateOfBirth(typed)
            waitFor("the error screen") { shadowOf(activation).peekNextStartedActivity() != null }
            val error = shadowOf(activation).nextStartedActivity
            assertEquals(ErrorActivity::class.java.name, error.component!!.className)
            assertEquals(ErrorCode.INCORRECT_DATE_OF_BIRTH.name, error.getStringExtra("extra_error_code"))
            val screen = Robolectric.buildActivity(ErrorActivity::class.java, error).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.supportFragmentManager.fragments.any { it is GenericErrorFragment })
            // closing the error screen returns to the date of birth
            screen.finish()
        }
        // no PIN pad was opened and no activation sent
        assertTrue(shadowOf(activation).peekNextStartedActivity() == null)
        assertEquals(null, backend.pinOf(MSISDN))
    }

    /** A new user from the language screen to the account activation, their number found. */
    private fun newUserToTheActivation(): AccountActivationActivity {
        redeliverMainThreadEvents()
        // A fresh process: no number lookup and no SMS session kept from an earlier test's app
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(GetMsisdnTask, null)
        (SmsSessionStore::class.java.getDeclaredField("sessions").apply { isAccessible = true }
            .get(SmsSessionStore) as MutableMap<*, *>).clear()
        backend = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        backend.setPushSink(PlayServicesMessaging(app, "sender-1")::deliver)

        // the language screen recreates the activity: its controller holds the current instance
        val screens = startOnboarding()
        screens.get().waitForScreen<LanguageFragment>()
        screens.get().click(R.id.continueButton)
        val onboarding = screens.get()
        insertSim(onboarding)
        onboarding.waitForScreen<WelcomeFragment>()
        onboarding.click(R.id.newUserButton)
        onboarding.waitForScreen<OobeFragment>()
        // the SMS permissions the intro pages ask for, as a user who taps "Allow"
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS)
        repeat(3) { onboarding.click(R.id.continueButton) }

        // The app sends its number request as a data SMS; the mobile network delivers it to the
        // backend with the number of the SIM that sent it.
        val sms = shadowOf(SmsManager.getDefault())
        waitFor("the number request SMS") { sms.lastSentDataMessageParams != null }
        assertEquals("84150", sms.lastSentDataMessageParams.destinationAddress)
        backend.receiveSms(MSISDN, sms.lastSentDataMessageParams.data)
        val storage = AppManager.getInstance().storageManager
        waitFor("the number found") { storage.getUserName() == MSISDN }
        assertTrue(storage.getSetting("actkey")!!.isNotEmpty())

        val terms = onboarding.waitForScreen<OnboardingTermsFragment>()
        // the terms page has loaded
        val webView = terms.requireView().findViewById<WebView>(R.id.webview)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        onboarding.click(R.id.acceptButton)
        waitFor("the activation") { shadowOf(onboarding).peekNextStartedActivity() != null }
        val activationIntent = shadowOf(onboarding).nextStartedActivity
        assertEquals(AccountActivationActivity::class.java.name, activationIntent.component!!.className)
        assertTrue(onboarding.isFinishing)

        return Robolectric.buildActivity(AccountActivationActivity::class.java, activationIntent).setup().get()
    }
}
