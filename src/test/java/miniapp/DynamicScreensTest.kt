package miniapp

import android.widget.LinearLayout
import app.home.dashboard.HomeFragment
import app.ui.viewmodel.ActionRequestBus
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import d.a.a.a.a.dynamicscreen.DynamicScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * A dynamic service screen ("4CIT" event) opened from the dashboard, as its cards and
 * service rows ask for it (BalanceActionRequest), shows the screen the backend sends for the event;
 * an event the backend does not know opens the error screen.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicScreensTest : PinFlowTestBase() {

    private fun openEvent(dashboard: DashboardActivity, eventId: String): DynamicScreenFragment {
        val home = topScreen(dashboard) as HomeFragment
        HomeFragment.viewModelOf(home).postRequest(ActionRequestBus.DashboardAction.BalanceActionRequest(eventId, "Water"))
        waitFor("the service screen") { topScreen(dashboard) is DynamicScreenFragment }
        return topScreen(dashboard) as DynamicScreenFragment
    }

    @Test
    fun aServiceScreenShowsWhatTheBackendSends() {
        val dashboard = loginToDashboard()
        val screen = openEvent(dashboard, "EV-WATER")
        val modules = screen.requireView().findViewById<LinearLayout>(R.id.dynamicScreenModules)
        waitFor("the screen's modules") { modules.childCount > 0 }
        assertEquals(listOf("Water bill", "Nothing is due this month"), texts(modules))
        assertEquals("Water", dashboard.supportActionBar!!.title)
    }

    @Test
    fun anUnknownServiceEventOpensTheErrorScreen() {
        val dashboard = loginToDashboard()
        while (shadowOf(dashboard).nextStartedActivityForResult != null) Unit
        openEvent(dashboard, "EV-NONE")
        waitFor("the error screen") { shadowOf(dashboard).peekNextStartedActivityForResult() != null }
        val started = shadowOf(dashboard).nextStartedActivityForResult.intent
        assertTrue(started.toString(), started.component!!.className == ErrorActivity::class.java.name)
    }
}
