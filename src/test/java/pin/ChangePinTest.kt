package pin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A logged-in user changes the PIN on the pad in change mode (as SettingsFragment opens it, extra
 * "changePin"); the backend applies the change to its ledger, and the next login takes the new PIN.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePinTest : PinFlowTestBase() {

    @Test
    fun aChangedPinWorksAtTheNextLogin() {
        val login = startToPinPad()
        typePin(login, "1234")
        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        val dashboard = launch(DashboardActivity::class.java, shadowOf(login).nextStartedActivity)
        destroy(login)

        // Settings' change PIN: current PIN, new PIN, new PIN again.
        val change = launch(PinPadActivity::class.java,
            Intent(dashboard, PinPadActivity::class.java).putExtra("changePin", true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(change.getString(R.string.change_pin_pin_pad_title), change.pinPadTitle.text.toString())
        typePin(change, "1234")
        typePin(change, "5678")
        typePin(change, "5678")
        waitFor("the PIN change") { change.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        destroy(change)
        while (shadowOf(dashboard).nextStartedActivity != null) Unit

        // The next login: the old PIN is refused, the new one opens the dashboard.
        val next = launch(PinPadActivity::class.java, PinPadActivity.createLoginIntent(dashboard))
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing from the change (its check of the new PIN) answers this login.
        assertNull(shadowOf(next).peekNextStartedActivity())
        typePin(next, "1234")
        val title = next.getString(R.string.error_account_incorrect_pin_title)
        waitFor("the wrong-PIN dialog") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(title) } == true
        }
        assertNull(shadowOf(next).peekNextStartedActivity())
        ShadowDialog.getLatestDialog().dismiss()
        typePin(next, "5678")
        waitFor("the dashboard") { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertTrue(next.isFinishing)
    }

    @Test
    fun aWrongCurrentPinIsRefused() {
        val login = startToPinPad()
        typePin(login, "1234")
        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        val dashboard = launch(DashboardActivity::class.java, shadowOf(login).nextStartedActivity)
        destroy(login)

        val change = launch(PinPadActivity::class.java,
            Intent(dashboard, PinPadActivity::class.java).putExtra("changePin", true))
        typePin(change, "9999")
        typePin(change, "5678")
        typePin(change, "5678")
        val title = change.getString(R.string.error_account_incorrect_pin_title)
        waitFor("the wrong-PIN dialog") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(title) } == true
        }
        assertTrue(!change.isFinishing)
    }
}
