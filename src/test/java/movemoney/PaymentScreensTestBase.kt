package movemoney

import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.airtime.bundles.view.BundlesFragment
import app.business.pickable.BusinessesManagerFragment
import app.business.pickable.FavouriteBusinessesFragment
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.PayBusinessTabbedFragment
import app.home.dashboard.HomeFragment
import app.menu.MenuFragment
import app.movemoney.model.PaymentItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import contacts.ContactsTestBase.DeviceContactsProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/** The payment screens' steps the screen tests share: typing into the form, the PIN pad, the screen shown, menus. */
abstract class PaymentScreensTestBase : PinFlowTestBase() {

    /** Pays: the PIN pad, asked for with request code 1, gets Ana's PIN and its answer sends the payment. */
    protected fun payWithPin(dashboard: DashboardActivity, confirmation: View) {
        confirmation.findViewById<View>(R.id.buttonPayNow).performClick()
        givePin(dashboard)
    }

    /** The error screen the flow opened (other screens started before it are passed over). */
    protected fun errorScreen(dashboard: DashboardActivity): android.content.Intent {
        var started: android.content.Intent? = null
        waitFor("the error screen") {
            started = shadowOf(dashboard).nextStartedActivityForResult?.intent
            started?.component?.className == ErrorActivity::class.java.name
        }
        return started!!
    }

    /** The screen the payment flow shows. */
    protected fun screen(flow: MoveMoneyFragment): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return flow.childFragmentManager.findFragmentById(R.id.fragmentContent)
    }

    /** Types text into the form's input inputId. */
    protected fun type(form: MoveMoneyFormFragment, inputId: Int, text: String) {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        list.findViewById<EditText>(inputId).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun menuList(dashboard: DashboardActivity): RecyclerView {
        val menu = topScreen(dashboard)
        assertTrue("top is $menu", menu is MenuFragment)
        return menu!!.requireView().findViewById(R.id.menu_list_content)
    }

    /** Puts people (name to number) in the device's address book. */
    protected fun seedContacts(vararg people: Pair<String, String>) {
        DeviceContactsProvider.people.clear()
        DeviceContactsProvider.people.putAll(people)
        Robolectric.setupContentProvider(DeviceContactsProvider::class.java, ContactsContract.AUTHORITY)
    }

    /** The "all" tab's list of the contacts picker that manager (the contacts screen) shows, once it lists names. */
    protected fun allContacts(manager: Fragment, vararg names: String): RecyclerView {
        var picker: Fragment? = null
        waitFor("the picker") { picker = manager.childFragmentManager.findFragmentById(R.id.fragmentContent); picker?.view != null }
        val pager = picker!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(2, false)
        waitFor("the contacts") {
            pager.measure(0, 0)
            pager.layout(0, 0, 1080, 1920)
            picker!!.childFragmentManager.findFragmentByTag("f2")?.view?.let { names.all { n -> n in shown(it.findViewById(R.id.contactsList)) } } == true
        }
        return picker!!.childFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById(R.id.contactsList)
    }

    /** The texts the rows of list show (visible ones), laid out. */
    protected fun shown(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) }
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pay business put in the home screen's first quick-action slot from the settings, then the
     * card tapped: the payment flow showing its pay bill / pay merchant tabs.
     */
    protected fun openPayBusiness(dashboard: DashboardActivity): MoveMoneyFragment {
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

    /** The form of the pay business tab at position (0 pay bill, 1 pay merchant), once the tabs show it. */
    protected fun tab(flow: MoveMoneyFragment, position: Int): MoveMoneyFormFragment {
        var form: MoveMoneyFormFragment? = null
        waitFor("the form of tab $position") {
            val tabs = screen(flow) as? PayBusinessTabbedFragment
            tabs?.view?.findViewById<ViewPager2>(R.id.viewPager)?.apply { setCurrentItem(position, false); measure(0, 0); layout(0, 0, 1080, 1920) }
            form = tabs?.childFragmentManager?.findFragmentByTag("f$position") as? MoveMoneyFormFragment
            form?.view != null
        }
        return form!!
    }

    /** The form's row at position, laid out. */
    protected fun row(form: MoveMoneyFormFragment, position: Int): View {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Types text into the text input of the form's row at position. */
    protected fun typeRow(form: MoveMoneyFormFragment, position: Int, text: String) {
        row(form, position).findViewById<EditText>(R.id.send_to_input_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Continue, the confirmation (showing fee, when given), the PIN pad, then the done screen.
     */
    protected fun pay(dashboard: DashboardActivity, flow: MoveMoneyFragment, form: MoveMoneyFormFragment, fee: String? = null) {
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        assertTrue(next.isEnabled)
        next.performClick()
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        if (fee != null) assertEquals(BigDecimal(fee), confirmationItems(flow).filterIsInstance<PaymentItem.FeeAmount>().single().amount!!.stripTrailingZeros())
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
    }

    /** The items of the confirmation the flow's payment showed. */
    protected fun confirmationItems(flow: MoveMoneyFragment): List<PaymentItem> =
        flow.transactionViewModel.transaction.confirmation.value!!.data!!.transactionConfirmationItems

    /** The picker (business or bank) the button of the form's first row opens (the pay bill tab's form by default). */
    protected fun openPicker(flow: MoveMoneyFragment, form: MoveMoneyFormFragment = tab(flow, 0)): BusinessesManagerFragment {
        row(form, 0).findViewById<View>(R.id.send_to_input_picker).performClick()
        waitFor("the picker") { screen(flow) is BusinessesManagerFragment }
        return screen(flow) as BusinessesManagerFragment
    }

    /** The screen the business picker shows (its lists, or the add favourite form). */
    protected fun pickerScreen(picker: Fragment): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return picker.childFragmentManager.findFragmentById(R.id.fragmentContent)
    }

    /** The list of the business picker's tab at position (0 favourites, 1 recents, 2 all), once it shows names. */
    protected fun tabList(picker: Fragment, position: Int, vararg names: String): RecyclerView {
        var list: RecyclerView? = null
        waitFor("tab $position") {
            val tabs = pickerScreen(picker) as? FavouriteBusinessesFragment
            val pager = tabs?.view?.findViewById<ViewPager2>(R.id.viewPager)
            pager?.setCurrentItem(position, false)
            pager?.measure(0, 0)
            pager?.layout(0, 0, 1080, 1920)
            list = tabs?.childFragmentManager?.findFragmentByTag("f$position")?.view?.findViewById(R.id.recyclerView)
            list != null && (list!!.adapter?.itemCount ?: 0) > 0 && names.all { it in shown(list!!) }
        }
        return list!!
    }

    /** The bundles flow (open, else the home menu's) for number: the bundle of choices (by default Internet, VODACOM, Weekly, 1 GB), up to its confirmation. */
    protected fun chooseBundle(dashboard: DashboardActivity, number: String, open: MoveMoneyFragment? = null,
                               choices: List<String> = listOf("Internet", "VODACOM", "Weekly", "1 GB · 100.00 MZN")): MoveMoneyFragment {
        val flow = open ?: run {
            pickMenuEntry(dashboard, R.id.action_bundles)
            topScreen(dashboard) as MoveMoneyFragment
        }
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, number)
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        for (choice in choices) {
            waitFor("the choice $choice") {
                shadowOf(Looper.getMainLooper()).idle()
                bundleChoices(flow)?.let { it.measure(0, 0); it.layout(0, 0, 1080, 10_000); choice in texts(it) } == true
            }
            tapRow(bundleChoices(flow)!!, choice)
        }
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        return flow
    }

    /** The list of the bundle screen's current step. */
    protected fun bundleChoices(flow: MoveMoneyFragment): RecyclerView? =
        (screen(flow) as? BundlesFragment)?.childFragmentManager?.findFragmentById(R.id.fragmentContent)?.view?.findViewById(R.id.menu_list_content)
}
