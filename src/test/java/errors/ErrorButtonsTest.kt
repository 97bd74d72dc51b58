package errors

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import app.ui.error.MpesaDisabledFragment
import app.error.update.UpdateAppErrorFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.error.screens.MaintenanceErrorFragment
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import app.wallet.mobile.presentation.core.information.InformationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * Each error screen's buttons lead where its code says: the result code the screen that
 * opened it acts on (TransactionFragment: 1 ends the payment, 2 tries again, 3 edits the contact,
 * 9/10 choose a network/try again, 13 reversal declined, 14 edit the search, 19 cancels a
 * send-to-many), and the screen closes. The start-up and login screens are driven through the
 * app from the backend replacement's refusals.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorButtonsTest : PinFlowTestBase() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Opens the error screen as the payment flow does and presses a button: its result code. */
    private fun press(intent: Intent, button: Int, type: Class<out android.app.Activity> = ErrorActivity::class.java): Int {
        val activity = launch(type, intent)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<Button>(button)
        assertEquals(View.VISIBLE, view.visibility)
        view.performClick()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).resultCode
    }

    /** The error screen the activity started for a result (skipping e.g. the permission request). */
    private fun errorScreenStartedBy(activity: android.app.Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the error screen") {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ErrorActivity::class.java.name }?.let { started = it }
            started != null
        }
        return started!!
    }

    private fun payment(code: String, extras: Bundle? = null, operation: String = "PayPerson") =
        ErrorActivity.createIntent(context, code, operation, extras, operationName = operation)

    @Test
    fun insufficientFundsOkEndsThePayment() {
        assertEquals(1, press(payment("INSUFFICIENT_FUNDS"), R.id.buttonPrimary))
    }

    @Test
    fun unknownNumberEditsTheNumberOrCancels() {
        assertEquals(3, press(payment("2002"), R.id.buttonPrimary))
        assertEquals(1, press(payment("2002"), R.id.buttonSecondary))
    }

    @Test
    fun otherNetworkOkEndsThePaymentAndEditChangesTheNumber() {
        val network = Bundle().apply { putString("argument_network", "Movitel") }
        assertEquals(1, press(payment("UNSUPPORTED_NETWORK", network), R.id.buttonPrimary))
        assertEquals(3, press(payment("UNSUPPORTED_NETWORK", network), R.id.buttonSecondary))
    }

    @Test
    fun timeoutOkEndsThePayment() {
        assertEquals(1, press(payment("TRANSACTION_TIMEOUT"), R.id.buttonPrimary))
    }

    @Test
    fun noConnectionOnLoginTriesAgainOrCancelsTheLogin() {
        val pinPad = startToPinPad()
        backend.close()
        typePin(pinPad, "1234")
        var started = errorScreenStartedBy(pinPad)
        // "try again": 2, and the PIN pad stays for the next attempt
        assertEquals(2, press(started.intent, R.id.buttonPrimary))
        shadowOf(pinPad).receiveResult(started.intent, 2, null)
        assertTrue(!pinPad.isFinishing)
        typePin(pinPad, "1234")
        started = errorScreenStartedBy(pinPad)
        // "cancel": 1, and the PIN pad closes
        assertEquals(1, press(started.intent, R.id.buttonSecondary))
        shadowOf(pinPad).receiveResult(started.intent, 1, null)
        assertTrue(pinPad.isFinishing)
    }

    @Test
    fun transactionConnectionErrorTriesAgainOrCancels() {
        assertEquals(2, press(payment("transaction_connection_error"), R.id.buttonPrimary))
        assertEquals(1, press(payment("transaction_connection_error"), R.id.buttonSecondary))
    }

    @Test
    fun noDetectedNetworkTriesAgainOrChoosesANetwork() {
        assertEquals(10, press(payment("INVALID_NETWORK"), R.id.buttonPrimary))
        assertEquals(9, press(payment("INVALID_NETWORK"), R.id.buttonSecondary))
    }

    @Test
    fun reversalAndSearchScreensReturnTheirCodes() {
        // its one button sits in the secondary place
        assertEquals(13, press(payment("REVERSE_TRANSACTION_DECLINED", operation = "ReverseTransaction"), R.id.buttonSecondary))
        assertEquals(14, press(payment("SEARCH_TRANSACTION_FAILED", operation = "ReverseTransaction"), R.id.buttonPrimary))
        assertEquals(2, press(payment("SEARCH_TRANSACTION_FAILED", operation = "ReverseTransaction"), R.id.buttonSecondary))
    }

    @Test
    fun sendToManyInformationScreensEditOrCancelTheSendToMany() {
        fun info(type: InformationType) = InformationActivity.createIntent(context, type)
        val information = InformationActivity::class.java
        assertEquals(3, press(info(InformationType.InvalidRecipients), R.id.buttonPrimary, information))
        assertEquals(19, press(info(InformationType.InvalidRecipients), R.id.buttonSecondary, information))
        assertEquals(3, press(info(InformationType.InvalidMsisdn), R.id.buttonPrimary, information))
        assertEquals(19, press(info(InformationType.InvalidNetworks), R.id.buttonPrimary, information))
    }

    @Test
    fun maintenanceOnLoginTriesTheLoginAgain() {
        val pinPad = startToPinPad()
        backend.refuse("/sdk/customer/balance", "ERROR_MAINTENANCE")
        typePin(pinPad, "1234")
        val started = errorScreenStartedBy(pinPad)
        val error = launch(ErrorActivity::class.java, started.intent)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = error.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("${started.intent.extras} $shown", shown is MaintenanceErrorFragment)

        // the maintenance is over; "try again" closes the screen with 2 and the PIN pad takes the PIN again
        backend.refuse("/sdk/customer/balance", null)
        error.findViewById<View>(R.id.buttonPrimary).performClick()
        assertTrue(error.isFinishing)
        assertEquals(2, shadowOf(error).resultCode)
        shadowOf(pinPad).receiveResult(started.intent, shadowOf(error).resultCode, null)
        assertTrue(!pinPad.isFinishing)
        typePin(pinPad, "1234")
        waitFor("the dashboard") {
            generateSequence { shadowOf(pinPad).nextStartedActivity }.any { it.component?.className == DashboardActivity::class.java.name }
        }
    }

    /** From the launcher up to the configuration download, as PinFlowTestBase.startToPinPad goes. */
    private fun startToConfiguration(refusal: String): SplashscreenActivity {
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        val splash = startBehindChecks()
        val storage = app.manager.AppManager.getInstance().storageManager
        assertTrue(storage.hasSetting("258840000001"))
        assertTrue(storage.insertRecord("258840000001", app.service.ConfigUtils.AccountStatus.ACTIVE, "Ana", "1990-04-12"))
        assertTrue(storage.setVisible(true))
        backend.refuse("/mobile_gateway/configuration", refusal)
        controller.onProceed()
        return splash
    }

    @Test
    fun serviceDisabledTryAgainUpdatesTheConfiguration() {
        val splash = startToConfiguration("MPESA_SERVICE_DISABLED")
        val started = errorScreenStartedBy(splash)
        assertEquals(12, started.requestCode)
        val error = launch(ErrorActivity::class.java, started.intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error.supportFragmentManager.findFragmentById(R.id.container) is MpesaDisabledFragment)
        // back is blocked on this screen
        assertTrue(error.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(!error.isFinishing)

        // the service is back: "try again" downloads the configuration, then closes with 2
        backend.refuse("/mobile_gateway/configuration", null)
        error.findViewById<View>(R.id.buttonPrimary).performClick()
        waitFor("the configuration update") { error.isFinishing }
        assertEquals(2, shadowOf(error).resultCode)
        // and the launcher, told to retry, goes on to the PIN pad
        shadowOf(splash).receiveResult(started.intent, 2, null)
        waitFor("the PIN pad") {
            generateSequence { shadowOf(splash).nextStartedActivity }.any { it.component?.className == PinPadActivity::class.java.name }
        }
    }

    @Test
    fun notWhitelistedUpdateOpensTheStore() {
        val splash = startToConfiguration("APP_NOT_WHITELISTED")
        val error = launch(ErrorActivity::class.java, errorScreenStartedBy(splash).intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error.supportFragmentManager.findFragmentById(R.id.container) is UpdateAppErrorFragment)
        error.findViewById<View>(R.id.buttonSecondary).performClick()
        val store = shadowOf(error).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${context.packageName}", store.dataString)
        assertTrue(!error.isFinishing)
    }
}
