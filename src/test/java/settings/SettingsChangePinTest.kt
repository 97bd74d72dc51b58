package settings

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import d.a.a.a.a.b.a.k.changepin.done.ChangePinDoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The settings' change PIN opens the PIN pad in change mode; once the backend has taken
 * the new PIN, the settings show the change-PIN done screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsChangePinTest : PinFlowTestBase() {

    @Test
    fun changingThePinFromTheSettingsEndsOnTheDoneScreen() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById<RecyclerView>(R.id.menu_list_content),
            dashboard.getString(R.string.change_pin_title))

        val started = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("changePin", false))
        val pad = launch(PinPadActivity::class.java, started.intent)
        typePin(pad, "1234")
        typePin(pad, "4321")
        typePin(pad, "4321")
        waitFor("the PIN change") { pad.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        assertEquals("4321", backend.pinOf("258840000001"))

        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor("the done screen") {
            settings.childFragmentManager.findFragmentById(R.id.fragmentContent) is ChangePinDoneFragment
        }
        assertTrue(texts(settings.requireView()).contains(dashboard.getString(R.string.change_pin_success_description)))
    }
}
