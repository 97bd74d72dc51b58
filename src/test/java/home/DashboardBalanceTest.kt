package home

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import android.widget.TextView
import app.home.dashboard.HomeFragment
import app.util.formatAmountAndCurrency
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import pin.PinFlowTestBase
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * After the PIN login the dashboard's home shows the balance the backend holds for the
 * user, and turning the balance switch off hides it.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardBalanceTest : PinFlowTestBase() {

    @Test
    fun theDashboardShowsTheBackendsBalanceAndHidesIt() {
        val dashboard = loginToDashboard()
        val home = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)
        assertTrue("home is $home", home is HomeFragment)
        val view = home!!.requireView()
        val balance = view.findViewById<TextView>(R.id.homeAccountBalance)
        val switch = view.findViewById<SwitchCompat>(R.id.homeBalanceSwitch)

        // Ana's balance in the backend's ledger (seed.json), from the home's balance query
        val shown = "2500.00".formatAmountAndCurrency()
        waitFor("the balance (shows '${balance.text}')") { balance.text.toString() == shown }
        assertTrue(switch.isChecked)
        assertTrue(shown.contains("500"))

        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switch.isChecked)
        assertEquals(dashboard.getString(R.string.home_balance_hidden), balance.text.toString())
        assertFalse(texts(view).any { it.contains(shown) })
    }
}
