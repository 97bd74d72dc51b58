package pin

import android.os.Looper
import app.home.dashboard.HomeFragment
import app.manager.AppManager
import app.settings2.AppSettingsStore
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * PIN login of a registered user, from the launcher and behind the start-up checks, against the
 * backend replacement (stubs/backend): the right PIN opens the dashboard, a wrong one the
 * wrong-PIN dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PinLoginTest : PinFlowTestBase() {

    @Test
    fun theRightPinOpensTheDashboard() {
        val pinPad = startToPinPad()
        typePin(pinPad, "1234")

        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        val next = shadowOf(pinPad).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        assertTrue(pinPad.isFinishing)
        // The login's balance answer from the backend's ledger is stored.
        val accounts = (AppManager.getInstance().storageManager as AppSettingsStore).actionList
        assertEquals("2500.00", accounts.single().availableBalance)
        // and the session the login opened
        waitFor("the session id") { AppManager.getInstance().storageManager.getSetting("sid") != null }
        val dashboard = launch(DashboardActivity::class.java, next)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) is HomeFragment)
    }

    @Test
    fun aWrongPinShowsTheWrongPinDialog() {
        val pinPad = startToPinPad()
        typePin(pinPad, "9999")

        val title = pinPad.getString(R.string.error_account_incorrect_pin_title)
        waitFor("the wrong-PIN dialog") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(title) } == true
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains(pinPad.getString(R.string.error_account_incorrect_pin_description)))
        assertTrue(shadowOf(pinPad).peekNextStartedActivity() == null)
        assertTrue(!pinPad.isFinishing)
    }
}
