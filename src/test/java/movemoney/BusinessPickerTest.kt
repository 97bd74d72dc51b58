package movemoney

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.business.pickable.AddFavouriteBusinessFragment
import app.business.pickable.BusinessesManagerFragment
import app.business.pickable.FavouriteBusinessesFragment
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.PayBusinessTabbedFragment
import app.home.dashboard.HomeFragment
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
 * Issue 11, the business picker of the pay bill form: Ana adds a favourite business (name, short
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
        val add = shown(picker) as AddFavouriteBusinessFragment
        add.requireView().findViewById<EditText>(R.id.favouriteName).setText("Casa")
        add.requireView().findViewById<EditText>(R.id.shortCode).setText("400200")
        add.requireView().findViewById<EditText>(R.id.reference).setText("CASA-12")
        shadowOf(Looper.getMainLooper()).idle()
        add.requireView().findViewById<View>(R.id.buttonAdd).performClick()
        waitFor("the favourites") { shown(picker) is FavouriteBusinessesFragment }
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
        (shown(picker) as FavouriteBusinessesFragment).onQueryTextChange("tribut")

        val all = tabList(picker, 2, "Autoridade Tributaria")
        assertEquals(listOf("Autoridade Tributaria", "600100"), shown(all))
        tapRow(all, "Autoridade Tributaria")
        val form = billForm(flow)
        typeRow(form, 1, "IRPS-2026")
        payBill(dashboard, flow, "300")
        assertEquals(BigDecimal("2200.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("300.00"), backend.businessBalanceOf("600100"))
    }

    /** Pay business as a home quick action (as PayBusinessScreensTest opens it): its tabs. */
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
        waitFor("the pay business tabs") { (topScreen(dashboard) as? MoveMoneyFragment)?.let { screen(it) } is PayBusinessTabbedFragment }
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** The pay bill tab's form, once shown. */
    private fun billForm(flow: MoveMoneyFragment): MoveMoneyFormFragment {
        var form: MoveMoneyFormFragment? = null
        waitFor("the pay bill form") {
            val tabs = screen(flow) as? PayBusinessTabbedFragment
            tabs?.view?.findViewById<ViewPager2>(R.id.viewPager)?.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            form = tabs?.childFragmentManager?.findFragmentByTag("f0") as? MoveMoneyFormFragment
            form?.view != null
        }
        return form!!
    }

    /** The business button of the pay bill form: the picker. */
    private fun openPicker(flow: MoveMoneyFragment): BusinessesManagerFragment {
        val list = billForm(flow).requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.send_to_input_picker).performClick()
        waitFor("the business picker") { screen(flow) is BusinessesManagerFragment }
        return screen(flow) as BusinessesManagerFragment
    }

    /** The screen the picker shows. */
    private fun shown(picker: Fragment): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return picker.childFragmentManager.findFragmentById(R.id.fragmentContent)
    }

    /** The list of the picker's tab at position (0 favourites, 1 recents, 2 all), once it shows names. */
    private fun tabList(picker: Fragment, position: Int, vararg names: String): RecyclerView {
        var list: RecyclerView? = null
        waitFor("tab $position") {
            val tabs = shown(picker) as? FavouriteBusinessesFragment
            val pager = tabs?.view?.findViewById<ViewPager2>(R.id.viewPager)
            pager?.setCurrentItem(position, false)
            pager?.measure(0, 0)
            pager?.layout(0, 0, 1080, 1920)
            list = tabs?.childFragmentManager?.findFragmentByTag("f$position")?.view?.findViewById(R.id.recyclerView)
            list != null && (list!!.adapter?.itemCount ?: 0) > 0 && names.all { it in shown(list!!) }
        }
        return list!!
    }

    /** Types text into the pay bill form's row at position. */
    private fun typeRow(form: MoveMoneyFormFragment, position: Int, text: String) {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.send_to_input_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The amount, Continue, the confirmation, the PIN pad, then the done screen. */
    private fun payBill(dashboard: DashboardActivity, flow: MoveMoneyFragment, amount: String) {
        val form = billForm(flow)
        type(form, R.id.amount, amount)
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
    }
}
