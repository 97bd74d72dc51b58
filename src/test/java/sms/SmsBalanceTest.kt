package sms

import android.widget.TextView
import app.manager.AppManager
import app.util.formatAmountAndCurrency
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sms.session.types.MessageType

/** With the data connection off the login's balance query goes by SMS and the balance shows. */
@RunWith(RobolectricTestRunner::class)
class SmsBalanceTest : SmsChannelTestBase() {

    @Test
    fun withoutDataTheBalanceComesBySms() {
        val pinPad = startToPinPad()
        // a customer who has logged in before (a first login needs a fast data connection)
        AppManager.getInstance().storageManager.saveSetting("first_login", "1")
        dataOff()
        typePin(pinPad, "1234")
        waitFor("the dashboard") { carrySms(); shadowOf(pinPad).peekNextStartedActivity() != null }
        val next = shadowOf(pinPad).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        val dashboard = launch(DashboardActivity::class.java, next)
        val balance = dashboard.findViewById<TextView>(R.id.homeAccountBalance)
        val shown = "2500.00".formatAmountAndCurrency()
        waitFor("the balance (shows '${balance.text}')") { carrySms(); balance.text.toString() == shown }

        // the first request in plain text, then the answer to the gateway's key exchange
        assertEquals(MessageType.PAYMENT_TRANSACTION.code.toInt(), carried[0][0].toInt() and 0x1F)
        assertTrue(carried.any { (it[0].toInt() and 0x1F) == MessageType.SC_NEGOTIATION.code.toInt() })
    }
}
