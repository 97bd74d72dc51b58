package movemoney

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.business.pickable.AddFavouriteBusinessFragment
import app.business.pickable.FavouriteBusinessesFragment
import app.calmelin.done.MoveMoneyFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.WorkKeepingJobScheduler

/**
 * The business picker of the pay bill form: Ana adds a favourite business (name, short
 * code, reference), kept on the backend too, then picks it and pays it; she also finds a business
 * of the configuration by searching the All tab and pays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class BusinessPickerTest : PaymentScreensTestBase() {

    @Test
    fun anaAddsAFavouriteBusinessThenPicksAndPaysIt() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val picker = openPicker(flow)

        tapRow(tabList(picker, 0), dashboard.getString(R.string.businesses_add_favourite_title))
        val add = pickerScreen(picker) as AddFavouriteBusinessFragment
        // the app goes to the background and comes back before the business is typed in
        started.single { it.get() === dashboard }.pause().stop().restart().resume()
        add.requireView().findViewById<EditText>(R.id.favouriteName).setText("Casa")
        add.requireView().findViewById<EditText>(R.id.shortCode).setText("400200")
        add.requireView().findViewById<EditText>(R.id.reference).setText("CASA-12")
        shadowOf(Looper.getMainLooper()).idle()
        add.requireView().findViewById<View>(R.id.buttonAdd).performClick()
        waitFor("the favourites") { pickerScreen(picker) is FavouriteBusinessesFragment }
        waitFor("the backend's favourite") { WorkKeepingJobScheduler.run(100100); backend.favouritesOf("258840000001").isNotEmpty() }
        assertEquals("400200", backend.favouritesOf("258840000001").single().get("shortCode").asString)

        tapRow(tabList(picker, 0, "Casa"), "Casa")
        payBill(dashboard, flow, "450")
        assertEquals(BigDecimal("2050.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("450.00"), backend.businessBalanceOf("400200"))
        assertEquals("CASA-12", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaSearchesAllBusinessesAndPaysOne() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val picker = openPicker(flow)
        (pickerScreen(picker) as FavouriteBusinessesFragment).onQueryTextChange("tribut")

        val all = tabList(picker, 2, "Autoridade Tributaria")
        assertEquals(listOf("Autoridade Tributaria", "600100"), shown(all))
        tapRow(all, "Autoridade Tributaria")
        val form = tab(flow, 0)
        typeRow(form, 1, "IRPS-2026")
        payBill(dashboard, flow, "300")
        assertEquals(BigDecimal("2200.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("300.00"), backend.businessBalanceOf("600100"))
    }

    /** The amount typed into the pay bill form, then paid through the screens. */
    private fun payBill(dashboard: DashboardActivity, flow: MoveMoneyFragment, amount: String) {
        type(tab(flow, 0), R.id.amount, amount)
        pay(dashboard, flow, tab(flow, 0))
    }
}
