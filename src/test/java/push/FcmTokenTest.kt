package push

import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import app.config2.AppCore
import app.controller.StartupState
import app.sms.whitelist.StartupProcedure
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import firebase.PlayServicesMessaging
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The registration token that Play services hands to the messaging service reaches the app, which
 * stores it and opens the secure channel with it (the backend's key exchange).
 */
@RunWith(RobolectricTestRunner::class)
class FcmTokenTest : PinFlowTestBase() {

    @Test
    fun newTokenStartsTheKeyExchange() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        val splash = launch(SplashscreenActivity::class.java, null)
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the start-up procedures") { controller.value is StartupState.StartupProceduresError }
        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(app) }.type)
        val client = AppCore.getInstance().eventLog!!.httpService
        Thread.sleep(500)
        assertNotEquals("no secure channel without a token", 2, client.status)

        PlayServicesMessaging(app, "sender-1").newToken("fcm-token-7")

        waitFor("the secure channel") { client.status == 2 }
        assertEquals("fcm-token-7", AppCore.getInstance().storage!!.getLastStatus().second)
    }
}
