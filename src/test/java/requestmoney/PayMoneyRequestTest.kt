package requestmoney

import android.app.NotificationManager
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFragment
import java.math.BigDecimal
import movemoney.PaymentScreensTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Paying a request: Joao asks Ana for 150 by push; its notification starts the app with
 * the request, and after her login the payment flow opens at the confirmation with Joao and the
 * amount; her PIN pays him.
 */
@RunWith(RobolectricTestRunner::class)
class PayMoneyRequestTest : PaymentScreensTestBase() {

    @Test
    fun aMoneyRequestFromAPushIsPaidAfterLogin() {
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        backend.requestMoney("258840000002", "258840000001", BigDecimal("150"))
        waitFor("the money request notification") { notifications.allNotifications.isNotEmpty() }

        val dashboard = loginToDashboard(shadowOf(notifications.allNotifications.single().contentIntent).savedIntent)
        val flow = topScreen(dashboard) as MoveMoneyFragment
        waitFor("the confirmation") { screen(flow) is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen(flow)!!.requireView()) }
        assertTrue(texts(screen(flow)!!.requireView()).toString(), texts(screen(flow)!!.requireView()).any { "150" in it })
        payWithPin(dashboard, screen(flow)!!.requireView())

        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("300.00"), backend.balanceOf("258840000002"))
        assertTrue(backend.balanceOf("258840000001") < BigDecimal("2350.00"))
    }
}
