package pin

import android.app.Activity
import android.os.Looper
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * After the inactivity timeout (AppConfig "TIMEOUT_INACTIVITY", 300000 ms in the resources) the
 * dashboard asks for the PIN again (PinPadActivity.getInstance, request code 3); the right PIN
 * returns to the dashboard, which stays open; leaving the pad closes the app.
 */
@RunWith(RobolectricTestRunner::class)
class InactivityReloginTest : PinFlowTestBase() {

    /** Logs in, opens the dashboard and lets the inactivity timeout pass; the pad it asks for. */
    private fun dashboardAfterTheTimeout(): Pair<DashboardActivity, ShadowActivity.IntentForResult> {
        val login = startToPinPad()
        typePin(login, "1234")
        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        val dashboard = launch(DashboardActivity::class.java, shadowOf(login).nextStartedActivity)
        // The login pad has finished; gone, its view model no longer hears the PIN results.
        destroy(login)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric keeps every start (the login's too) in one list; the timeout's is to come.
        while (shadowOf(dashboard).nextStartedActivityForResult != null) Unit

        // Not yet: one minute short of the timeout nothing is asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(240_000))
        assertNull(shadowOf(dashboard).peekNextStartedActivityForResult())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61_000))
        val asked = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(3, asked.requestCode)
        assertEquals(PinPadActivity::class.java.name, asked.intent.component!!.className)
        assertTrue(asked.intent.getBooleanExtra("inactivityDetected", false))
        while (shadowOf(dashboard).nextStartedActivity != null) Unit
        return dashboard to asked
    }

    @Test
    fun afterTheInactivityTimeoutThePinIsAskedAgain() {
        val (dashboard, asked) = dashboardAfterTheTimeout()
        val pinPad = launch(PinPadActivity::class.java, asked.intent)
        typePin(pinPad, "1234")
        waitFor("the PIN check") { pinPad.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pinPad).resultCode)
        // The re-login returns to the screen below instead of opening another dashboard.
        assertNull(shadowOf(pinPad).peekNextStartedActivity())

        shadowOf(dashboard).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertFalse(dashboard.isFinishing)
    }

    @Test
    fun leavingTheReloginClosesTheApp() {
        val (dashboard, asked) = dashboardAfterTheTimeout()
        val pinPad = launch(PinPadActivity::class.java, asked.intent)
        shadowOf(Looper.getMainLooper()).idle()
        pinPad.onBackPressed()
        assertTrue(pinPad.isFinishing)

        shadowOf(dashboard).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        assertTrue(dashboard.isFinishing)
    }
}
