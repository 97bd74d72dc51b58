package movemoney

import android.view.View
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import com.ixvoza.mpesa.R
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Airtime from the dashboard: an empty or malformed number can't go on, and another
 * network's number gets the app's error screen (no money moves).
 */
@RunWith(RobolectricTestRunner::class)
class AirtimeNumberErrorsTest : PaymentScreensTestBase() {

    @Test
    fun anEmptyMalformedOrOtherNetworksNumberShowsTheError() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_airtime)
        val flow = topScreen(dashboard) as MoveMoneyFragment
        val form = screen(flow) as MoveMoneyFormFragment
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        type(form, R.id.amount, "50")
        for (number in listOf("", "12345")) {
            type(form, R.id.send_to_input_text, number)
            assertFalse("continue with '$number'", next.isEnabled)
        }
        type(form, R.id.send_to_input_text, "258821234567")
        assertTrue(next.isEnabled)
        next.performClick()
        assertEquals(ErrorCode.UNSUPPORTED_NETWORK, ErrorCodeMapper.fromServerCode(errorScreen(dashboard).getStringExtra("extra_error_code")))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }
}
