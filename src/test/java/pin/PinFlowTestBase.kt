package pin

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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.HandlerPoster
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The shared setup of the PIN tests: the backend replacement (stubs/backend) with its results
 * pushed through the Firebase stand-in, and the app started from the launcher, behind its start-up
 * checks, up to the login PIN pad of the seed's customer Ana.
 */
abstract class PinFlowTestBase {

    protected lateinit var backend: BackendServer
    protected val controller get() = MPesaApplication.instance.appController
    protected val started = mutableListOf<ActivityController<*>>()

    @Before
    fun startBackend() {
        redeliverMainThreadEvents()
        backend = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        // The results come back as FCM data messages through Play services (its stand-in).
        val messaging = PlayServicesMessaging(RuntimeEnvironment.getApplication(), "sender-1")
        backend.setPushSink { messaging.deliver(it) }
    }

    @After
    fun stopBackend() {
        // Lets the answers still on their way (the post-login task's requests) reach this test's
        // app, not the next test's, whose start-up has not run yet.
        repeat(10) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() }
        started.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Runs what the screens posted as they closed (LiveData.postValue of app-wide stores would
        // otherwise stay pending for the next test of the same sandbox).
        shadowOf(Looper.getMainLooper()).idle()
        AppCore.getInstance().eventLog?.httpService?.release()
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend.close()
    }

    /** Builds and sets up an activity, destroyed again after the test. */
    protected fun <T : android.app.Activity> launch(type: Class<T>, intent: android.content.Intent?): T {
        val built = Robolectric.buildActivity(type, intent).setup()
        started += built
        return built.get()
    }

    /** Destroys a finished activity, as Android does (Robolectric leaves it alive after finish()). */
    protected fun destroy(activity: android.app.Activity) {
        started.single { it.get() === activity }.pause().stop().destroy()
    }

    protected fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out waiting for $what (state ${controller.value})", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Starts the launcher with a SIM of the app's network and the permissions granted, goes on
     * from behind the security checks (as StartFlowTest does) with the seed's customer Ana stored
     * as the app stores an activated user, and opens the PIN pad Splash routes to.
     */
    protected fun startToPinPad(intent: android.content.Intent? = null): PinPadActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        val splash = startBehindChecks(intent)

        // The user as the app stores one after activation and a first login (stored after the
        // start-up procedures, whose first-run reset clears "ms" and "isIR").
        val storage = AppManager.getInstance().storageManager
        assertTrue(storage.hasSetting("258840000001"))
        assertTrue(storage.insertRecord("258840000001", AccountStatus.ACTIVE, "Ana", "1990-04-12"))
        assertTrue(storage.setVisible(true))

        controller.onProceed()
        waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PinPadActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isLogin", false))
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }
        return launch(PinPadActivity::class.java, next)
    }

    /** Logs Ana in with her PIN (1234), from the launcher or intent, and returns the dashboard the PIN pad starts. */
    protected fun loginToDashboard(intent: android.content.Intent? = null): DashboardActivity {
        val pinPad = startToPinPad(intent)
        typePin(pinPad, "1234")
        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        val dashboard = shadowOf(pinPad).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, dashboard.component!!.className)
        return launch(DashboardActivity::class.java, dashboard)
    }

    protected fun typePin(pinPad: PinPadActivity, pin: String) {
        val keys = mapOf('0' to R.id.keypad_button_0, '1' to R.id.keypad_button_1, '2' to R.id.keypad_button_2,
            '3' to R.id.keypad_button_3, '4' to R.id.keypad_button_4, '5' to R.id.keypad_button_5,
            '6' to R.id.keypad_button_6, '7' to R.id.keypad_button_7, '8' to R.id.keypad_button_8,
            '9' to R.id.keypad_button_9)
        shadowOf(Looper.getMainLooper()).idle()
        for (digit in pin) pinPad.findViewById<View>(keys.getValue(digit)).performClick()
    }

    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks the entry [itemId] of the home screen's menu and runs what it started. */
    protected fun pickMenuEntry(dashboard: DashboardActivity, itemId: Int) {
        assertTrue("menu entry $itemId not handled on ${topScreen(dashboard)}", dashboard.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
            org.robolectric.fakes.RoboMenuItem(itemId)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Closes every screen opened over the home screen. */
    protected fun backToHome(dashboard: DashboardActivity) {
        dashboard.openDashboard()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen on top of the dashboard. */
    protected fun topScreen(dashboard: DashboardActivity): androidx.fragment.app.Fragment? =
        dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)

    /** Taps the row showing [text] among the visible rows of the list [list]. */
    protected fun tapRow(list: androidx.recyclerview.widget.RecyclerView, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
        assertTrue("no row '$text' in ${(0 until list.childCount).flatMap { texts(list.getChildAt(it)) }}", row != null)
        row!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Builds and sets up an activity, destroyed after the test; its controller follows recreation. */
    protected fun <T : android.app.Activity> launchController(type: Class<T>, intent: android.content.Intent?): ActivityController<T> {
        val built = Robolectric.buildActivity(type, intent).setup()
        started += built
        return built
    }

    /**
     * A ready SIM of network operator (MCC+MNC) in the device, as the telephony service of context
     * sees it (each context has its own TelephonyManager here).
     */
    protected fun insertSim(context: android.content.Context, operator: String, iccid: String, imsi: String) {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        telephony.setSimOperator(operator)
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setSimSerialNumber(iccid)
        telephony.setSubscriberId(imsi)
    }

    /**
     * Starts the launcher with the permissions granted and goes on from behind the security checks
     * (as startToPinPad does) up to the routing: the splash screen, with the secure channel to
     * open once the caller has stored what the user's device holds and called controller.onProceed().
     */
    protected fun startBehindChecks(intent: android.content.Intent? = null): SplashscreenActivity {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java, intent).setup().get()
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the start-up procedures") { controller.value is StartupState.StartupProceduresError }
        shadowOf(splash).nextStartedActivity
        FcmTokenListener.INSTANCE.onSuccess("fcm-token-1")
        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(app) }.type)
        return splash
    }

    /** The PIN pad activity asked for (for a result) gets Ana's PIN, and its answer goes back to activity. */
    protected fun givePin(activity: android.app.Activity) {
        // (screens started before it, such as a permission request, are passed over)
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the PIN pad") {
            started = shadowOf(activity).nextStartedActivityForResult ?: started
            started?.intent?.component?.className == PinPadActivity::class.java.name
        }
        val request = started!!
        val pinPad = launch(PinPadActivity::class.java, request.intent)
        typePin(pinPad, "1234")
        waitFor("the PIN check") { pinPad.isFinishing }
        shadowOf(activity).receiveResult(request.intent, shadowOf(pinPad).resultCode, shadowOf(pinPad).resultIntent)
        destroy(pinPad)
    }
}

/**
 * The app's EventBus outlives the test (as the app's singletons do) but Robolectric empties the
 * main looper after it: a main-thread delivery EventBus had queued there is lost, and its poster,
 * still counting on it, would queue later events from other threads for good. It is queued again.
 */
fun redeliverMainThreadEvents() {
    val poster = EventBus::class.java.getDeclaredField("mainThreadPoster")
        .apply { isAccessible = true }.get(EventBus.getDefault()) as HandlerPoster
    val active = HandlerPoster::class.java.getDeclaredField("handlerActive").apply { isAccessible = true }
    synchronized(poster) { if (active.getBoolean(poster)) poster.sendMessage(poster.obtainMessage()) }
}
