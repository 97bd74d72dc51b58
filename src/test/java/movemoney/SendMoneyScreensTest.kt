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
import app.menu.MenuFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * Issue 10 through the screens: from the dashboard's payments menu, Ana fills in the send money
 * form (Continue stays off while the amount is empty), sees Joao's name and the fee on the
 * confirmation, gives her PIN and gets the done screen; the backend moved the money.
 */
@RunWith(RobolectricTestRunner::class)
class SendMoneyScreensTest : PinFlowTestBase() {

    @Test
    fun anaSendsMoneyThroughTheScreens() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_move_money)
        tapRow(menuList(dashboard), dashboard.getString(R.string.move_money_menu_make_payment))
        tapRow(menuList(dashboard), dashboard.getString(R.string.title_send_money))
        val flow = topScreen(dashboard) as MoveMoneyFragment

        // The form: the number alone leaves Continue off.
        val form = screen(flow) as MoveMoneyFormFragment
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        type(form, R.id.send_to_input_text, "258840000002")
        assertFalse(next.isEnabled)
        type(form, R.id.amount, "100")
        assertTrue(next.isEnabled)
        next.performClick()

        // The confirmation with the name and fee the details request returned.
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        val confirmation = screen(flow)!!.requireView()
        assertTrue(texts(confirmation).toString(), texts(confirmation).any { "5" in it && it != "258840000002" })
        confirmation.findViewById<View>(R.id.buttonPayNow).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The PIN pad, asked for with request code 1; its answer sends the payment.
        val request = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, request.intent.component!!.className)
        val pinPad = launch(PinPadActivity::class.java, request.intent)
        typePin(pinPad, "1234")
        waitFor("the PIN check") { pinPad.isFinishing }
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(pinPad).resultCode, shadowOf(pinPad).resultIntent)
        destroy(pinPad)

        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }

    /** The screen the payment flow shows. */
    private fun screen(flow: MoveMoneyFragment): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return flow.childFragmentManager.findFragmentById(R.id.fragmentContent)
    }

    /** Types text into the form's input inputId. */
    private fun type(form: MoveMoneyFormFragment, inputId: Int, text: String) {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        list.findViewById<EditText>(inputId).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menuList(dashboard: DashboardActivity): RecyclerView {
        val menu = topScreen(dashboard)
        assertTrue("top is $menu", menu is MenuFragment)
        return menu!!.requireView().findViewById(R.id.menu_list_content)
    }
}
