package push

import android.app.NotificationManager
import android.app.Notification
import com.google.gson.JsonObject
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The backend's push notifications (a money request from another customer, a dashboard action)
 * become system notifications on the app's channel that open the app.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : PinFlowTestBase() {

    @Test
    fun pushesShowNotifications() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        backend.requestMoney("258840000002", "258840000001", BigDecimal("150"))
        waitFor("the money request notification") { notifications.allNotifications.size == 1 }
        val request = notifications.allNotifications.single()
        assertEquals("6E3DE62E-C991-4BEE-992C-07EC189B7333", request.channelId)
        assertEquals("Money request", request.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(request.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("258840000002 asks you for 150"))
        val open = shadowOf(request.contentIntent).savedIntent
        assertEquals(SplashscreenActivity::class.java.name, open.component!!.className)
        val prefilled = open.getParcelableExtra<PreFilledRequest.PreFilledRequestData>("preFilledRequest")!!
        assertEquals("258840000002", prefilled.msisdn)
        assertEquals(150.0, prefilled.amount, 0.0)

        backend.pushNotification(JsonObject())
        waitFor("the action notification") { notifications.allNotifications.size == 2 }
        val action = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        assertTrue(action.hasExtra("dashboardAction"))
    }
}
