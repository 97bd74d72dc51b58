package movemoney

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.dashboard.DashboardViewModel
import app.home.dashboard.HomeFragment
import app.menu.MenuFragment
import app.ui.LoadingState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * Through the screens: from the dashboard's payments menu, Ana fills in the send money
 * form (Continue stays off while the amount is empty), sees Joao's name and the fee on the
 * confirmation, gives her PIN and gets the done screen; the backend moved the money. A number
 * without a customer and an amount over the balance each open the error screen; its Edit goes
 * back to the form. A contact picked from the device's address book fills in the number.
 */
@RunWith(RobolectricTestRunner::class)
class SendMoneyScreensTest : PaymentScreensTestBase() {

    @Test
    fun anaSendsMoneyThroughTheScreens() {
        val dashboard = loginToDashboard()
        val flow = openSendMoney(dashboard)

        // The form: the number alone leaves Continue off.
        val form = screen(flow) as MoveMoneyFormFragment
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        type(form, R.id.send_to_input_text, "258840000002")
        assertFalse(next.isEnabled)
        type(form, R.id.amount, "100")
        assertTrue(next.isEnabled)
        next.performClick()

        // The confirmation with the name and fee the details request returned.
        val confirmation = confirmation(flow)
        assertTrue(texts(confirmation).toString(), texts(confirmation).any { "5" in it && it != "258840000002" })
        payWithPin(dashboard, confirmation)

        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
        assertTrue(dashboard.getViewModel<DashboardViewModel>().loadingState.value != LoadingState.LOADING)
        assertTrue(dashboard.getString(R.string.form_result_element_title, "100.00") in texts(screen(flow)!!.requireView()))

        // Done closes the flow: back to the home screen.
        screen(flow)!!.requireView().findViewById<View>(R.id.buttonDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("top is ${topScreen(dashboard)}", topScreen(dashboard) is HomeFragment)
    }

    @Test
    fun aNumberWithoutCustomerShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        val flow = openSendMoney(dashboard)
        fill(screen(flow) as MoveMoneyFormFragment, "258849999999", "100")
        val error = errorScreen(dashboard)
        assertEquals(ErrorActivity::class.java.name, error.component!!.className)
        assertTrue(screen(flow) !is MoveMoneyConfirmationFragment || !screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled)

        // Its "Edit" takes Ana back to the form, where the right number goes on to the confirmation.
        val shown = launch(ErrorActivity::class.java, error)
        shown.findViewById<View>(R.id.buttonPrimary).performClick()
        shadowOf(dashboard).receiveResult(error, shadowOf(shown).resultCode, null)
        destroy(shown)
        fill(screen(flow) as MoveMoneyFormFragment, "258840000002", "100")
        confirmation(flow)
    }

    @Test
    fun moreThanTheBalanceShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        val flow = openSendMoney(dashboard)
        fill(screen(flow) as MoveMoneyFormFragment, "258840000002", "2600")
        payWithPin(dashboard, confirmation(flow))
        assertEquals(ErrorCode.INSUFFICIENT_FUNDS, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun aContactPickedFillsTheForm() {
        seedContacts("Joao Sitoe" to "258840000002", "Maria Cossa" to "258850000003")
        val dashboard = loginToDashboard()
        val flow = openSendMoney(dashboard)
        type(screen(flow) as MoveMoneyFormFragment, R.id.amount, "100")
        screen(flow)!!.requireView().findViewById<View>(R.id.send_to_input_picker).performClick()
        tapRow(allContacts(screen(flow)!!, "Joao Sitoe"), "Joao Sitoe")
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.amount, "100")
        assertEquals("258840000002", form.requireView().findViewById<EditText>(R.id.send_to_input_text).text.toString())
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        confirmation(flow)
    }

    /** The send money form, opened from the home screen's payments menu. */
    private fun openSendMoney(dashboard: DashboardActivity): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.title_send_money))
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** Fills in the form and presses Continue. */
    private fun fill(form: MoveMoneyFormFragment, number: String, amount: String) {
        type(form, R.id.send_to_input_text, number)
        type(form, R.id.amount, amount)
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
    }

    /** The confirmation, once it shows the recipient's name the details request returned. */
    private fun confirmation(flow: MoveMoneyFragment): View {
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        return screen(flow)!!.requireView()
    }
}
