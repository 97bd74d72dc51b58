package home

import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.AppCore
import app.config2.NetworkManager
import app.controller.StartupState
import app.fcm.FcmTokenListener
import app.manager.AppManager
import app.service.ConfigUtils.AccountStatus
import app.sms.whitelist.StartupProcedure
import backend.BackendServer
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import firebase.PlayServicesMessaging
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The PIN login of pin.PinLoginTest as a fixture: the backend replacement (stubs/backend with its
 * seed), the app started from the launcher behind its start-up checks, the seed's customer Ana
 * logged in with her PIN, and the dashboard the PIN pad opens. Call [close] in @After.
 */
class DashboardLogin {

    val backend: BackendServer = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
    private val controller get() = MPesaApplication.instance.appController
    private val started = mutableListOf<ActivityController<*>>()

    init {
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        // The results come back as FCM data messages through Play services (its stand-in).
        val messaging = PlayServicesMessaging(RuntimeEnvironment.getApplication(), "sender-1")
        backend.setPushSink { messaging.deliver(it) }
    }

    fun close() {
        started.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Runs what the screens posted as they closed (LiveData.postValue of app-wide stores would
        // otherwise stay pending for the next test of the same sandbox).
        shadowOf(Looper.getMainLooper()).idle()
        AppCore.getInstance().eventLog?.httpService?.release()
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend.close()
    }

    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Logs Ana in with her PIN (1234) and returns the dashboard the PIN pad starts. */
    fun loginToDashboard(): DashboardActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the start-up procedures") { controller.value is StartupState.StartupProceduresError }
        shadowOf(splash).nextStartedActivity
        FcmTokenListener.INSTANCE.onSuccess("fcm-token-1")
        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(app) }.type)
        // The user as the app stores one after activation (see PinLoginTest).
        val storage = AppManager.getInstance().storageManager
        assertTrue(storage.hasSetting("258840000001"))
        assertTrue(storage.insertRecord("258840000001", AccountStatus.ACTIVE, "Ana", "1990-04-12"))
        assertTrue(storage.setVisible(true))
        controller.onProceed()
        waitFor("the PIN pad") { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PinPadActivity::class.java.name, next.component!!.className)
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }
        val pinPad = start(Robolectric.buildActivity(PinPadActivity::class.java, next).setup())

        val keys = mapOf('1' to R.id.keypad_button_1, '2' to R.id.keypad_button_2,
            '3' to R.id.keypad_button_3, '4' to R.id.keypad_button_4)
        shadowOf(Looper.getMainLooper()).idle()
        for (digit in "1234") pinPad.findViewById<View>(keys.getValue(digit)).performClick()
        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        val dashboard = shadowOf(pinPad).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, dashboard.component!!.className)
        return start(Robolectric.buildActivity(DashboardActivity::class.java, dashboard).setup())
    }

    fun <T : android.app.Activity> start(controller: ActivityController<T>): T {
        started += controller
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    companion object {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
