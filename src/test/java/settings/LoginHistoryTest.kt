package settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.loginhistory.LoginHistoryFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import pin.PinFlowTestBase

/**
 * The settings' login history lists the logins the backend keeps for the customer (its
 * PIN checks: the wrong PIN typed first and the login that follows).
 */
@RunWith(RobolectricTestRunner::class)
class LoginHistoryTest : PinFlowTestBase() {

    @Test
    fun theHistoryListsTheBackendsLogins() {
        val pinPad = startToPinPad()
        typePin(pinPad, "9999")
        val title = pinPad.getString(R.string.error_account_incorrect_pin_title)
        waitFor("the wrong-PIN dialog") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(title) } == true
        }
        ShadowDialog.getLatestDialog().dismiss()
        typePin(pinPad, "1234")
        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        val dashboard = launch(DashboardActivity::class.java, shadowOf(pinPad).nextStartedActivity)
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById<RecyclerView>(R.id.menu_list_content),
            dashboard.getString(R.string.login_history_menu_title))
        val history = settings.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $history", history is LoginHistoryFragment)
        val list = history!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the history") { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        // the wrong PIN and the login, and no more than the backend keeps (the home screen's balance
        // queries, PIN checks too, may come after the history was asked for)
        assertTrue(list.adapter!!.itemCount >= 2)
        assertTrue(list.adapter!!.itemCount <= backend.loginCountOf("258840000001"))
    }
}
