package movemoney

import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.menu.MenuFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import contacts.ContactsTestBase.DeviceContactsProvider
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
}
