package reversal

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import java.math.BigDecimal
import movemoney.PaymentScreensTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Through the screens: Ana reverses a payment she made to Joao, by its id from the move
 * money menu and from the done screen, and both balances (and her fee) move back; an unknown id
 * shows the search error, a payment she did not make the declined screen.
 */
@RunWith(RobolectricTestRunner::class)
class ReversalTest : PaymentScreensTestBase() {

    @Test
    fun anaReversesHerPaymentFromTheMenu() {
        val dashboard = loginToDashboard()
        val id = payJoao(dashboard, openSendMoney(dashboard))
        backToHome(dashboard)
        val flow = search(dashboard, id)
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the reversed done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertTrue(dashboard.getString(R.string.send_money_to_many_payment_confirmed_reversed) in texts(screen(flow)!!.requireView()))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("150.00"), backend.balanceOf("258840000002"))
    }

    @Test
    fun anaReversesFromTheDoneScreen() {
        val dashboard = loginToDashboard()
        val flow = openSendMoney(dashboard)
        payJoao(dashboard, flow)
        screen(flow)!!.requireView().findViewById<View>(R.id.reverseTransactionIcon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the reversal") { backend.balanceOf("258840000001") == BigDecimal("2500.00") }
        assertEquals(BigDecimal("150.00"), backend.balanceOf("258840000002"))
        waitFor("the reversed done screen") {
            dashboard.getString(R.string.send_money_to_many_payment_confirmed_reversed) in texts(screen(flow)!!.requireView())
        }
    }

    @Test
    fun anUnknownIdShowsTheSearchError() {
        val dashboard = loginToDashboard()
        search(dashboard, "TX9999")
        assertEquals(ErrorCode.SEARCH_TRANSACTION_FAILED, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
    }

    @Test
    fun aPaymentAnaReceivedIsDeclined() {
        val dashboard = loginToDashboard()
        val flow = search(dashboard, "TX0901")
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        payWithPin(dashboard, screen(flow)!!.requireView())
        assertEquals(ErrorCode.REVERSE_TRANSACTION_DECLINED, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    /** The reverse entry of the move money menu: the id typed in and Continue pressed. */
    private fun search(dashboard: DashboardActivity, id: String): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.reverse_transaction_button))
        val flow = topScreen(dashboard) as MoveMoneyFragment
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, id)
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        return flow
    }

    private fun openSendMoney(dashboard: DashboardActivity): MoveMoneyFragment {
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.title_send_money))
        return topScreen(dashboard) as MoveMoneyFragment
    }

    /** Ana sends Joao 100 (fee 5) through the screens; the id of the payment. */
    private fun payJoao(dashboard: DashboardActivity, flow: MoveMoneyFragment): String {
        val form = screen(flow) as MoveMoneyFormFragment
        type(form, R.id.send_to_input_text, "258840000002")
        type(form, R.id.amount, "100")
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        return backend.transactions().last().get("transactionId").asString
    }
}
