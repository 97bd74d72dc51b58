package movemoney

import android.view.View
import app.movemoney.model.PaymentItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Through the screens: Pay business, chosen as a home screen quick action, opens the pay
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
        pay(dashboard, flow, form)
        assertEquals("Electricidade", confirmationItems(flow).filterIsInstance<PaymentItem.BusinessItem>().single().name)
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
        pay(dashboard, flow, form)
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
}
