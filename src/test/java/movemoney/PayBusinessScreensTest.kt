package movemoney

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.PayBusinessTabbedFragment
import app.home.dashboard.HomeFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Issue 11 through the screens: Pay business, chosen as a home screen quick action, opens the pay
 * bill and pay merchant tabs; Ana pays a bill with its reference, buys goods at a till, and a wrong
 * short code opens the error screen.
 */
@RunWith(RobolectricTestRunner::class)
class PayBusinessScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaPaysABillWithItsReference() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val form = tab(flow, 0)
        typeRow(form, 0, "400200")
        typeRow(form, 1, "REF-7781")
        type(form, R.id.amount, "450")
        payThroughScreens(dashboard, flow, form)
        assertEquals(BigDecimal("2050.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("450.00"), backend.businessBalanceOf("400200"))
        assertEquals("REF-7781", backend.transactions().last().get("billReference").asString)
    }

    @Test
    fun anaBuysGoodsAtATill() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val form = tab(flow, 1)
        typeRow(form, 0, "500300")
        type(form, R.id.amount, "75")
        payThroughScreens(dashboard, flow, form)
        assertEquals(BigDecimal("2425.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("75.00"), backend.businessBalanceOf("500300"))
    }

    @Test
    fun aWrongShortCodeShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val form = tab(flow, 0)
        typeRow(form, 0, "999999")
        typeRow(form, 1, "REF-1")
        type(form, R.id.amount, "450")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(ErrorActivity::class.java.name, errorScreen(dashboard).component!!.className)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    /**
     * Pay business put in the home screen's first quick-action slot from the settings, then the
     * card tapped: the payment flow showing its tabs.
     */
    private fun openPayBusiness(dashboard: DashboardActivity): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById(R.id.menu_list_content), dashboard.getString(R.string.settings_page_customize_menu))
        tapRow(settings.childFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView().findViewById(R.id.rv_customize_menus),
            dashboard.getString(R.string.customize_menu_select_action_title))
        tapRow(settings.childFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView().findViewById(R.id.menu_list_content),
            dashboard.getString(R.string.ds_screen_title_pay_business))
        waitFor("the home screen") { topScreen(dashboard) is HomeFragment }
        topScreen(dashboard)!!.requireView().findViewById<View>(R.id.homeCard0).performClick()
        waitFor("the payment flow") { topScreen(dashboard) is MoveMoneyFragment }
        val flow = topScreen(dashboard) as MoveMoneyFragment
        waitFor("the pay business tabs") { screen(flow) is PayBusinessTabbedFragment }
        return flow
    }

    /** The form of the tab at position (0 pay bill, 1 pay merchant), once selected. */
    private fun tab(flow: MoveMoneyFragment, position: Int): MoveMoneyFormFragment {
        val tabs = screen(flow) as PayBusinessTabbedFragment
        val pager = tabs.requireView().findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(position, false)
        var form: MoveMoneyFormFragment? = null
        waitFor("the form of tab $position") {
            pager.measure(0, 0)
            pager.layout(0, 0, 1080, 1920)
            form = tabs.childFragmentManager.findFragmentByTag("f$position") as? MoveMoneyFormFragment
            form?.view != null
        }
        return form!!
    }

    /** Types text into the text input of the form's row at position. */
    private fun typeRow(form: MoveMoneyFormFragment, position: Int, text: String) {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.send_to_input_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Continue, the confirmation, the PIN pad, then the done screen. */
    private fun payThroughScreens(dashboard: DashboardActivity, flow: MoveMoneyFragment, form: MoveMoneyFormFragment) {
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        assertTrue(next.isEnabled)
        next.performClick()
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
    }
}
