package start

import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.NetworkManager
import app.controller.StartupState
import app.manager.AppManager
import app.onboarding.LanguageFragment
import app.sms.whitelist.StartupProcedure
import app.sms.whitelist.UpdateConfigurationHandler.ConfigurationFailure
import backend.BackendServer
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start-up flow from the launcher: permissions, the start-up procedures, then (from behind the
 * security checks, which stop every copy run here) the SMS whitelist and configuration download
 * from the backend replacement and the routing of a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    private var backend: BackendServer? = null
    private val controller get() = MPesaApplication.instance.appController

    @After
    fun stopBackend() {
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend?.close()
    }

    /** Runs the main looper until [done] holds, giving the background work time to post. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out waiting for $what (state ${controller.value})", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Starts the launcher, grants what it asks for and waits for the start-up procedures, which
     * end at a security check here. The connection check that follows those is then run as the
     * procedures would (it builds the request manager), so the flow can go on from there.
     */
    private fun startSplash(): SplashscreenActivity {
        // A device with a SIM of the app's own network.
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setSimOperator("64304")
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(1800, request.requestCode)
        shadowOf(splash.application).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(1800, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the start-up procedures") { controller.value is StartupState.StartupProceduresError }
        shadowOf(splash).nextStartedActivity
        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(splash.application) }.type)
        return splash
    }

    @Test
    fun freshInstallDownloadsTheConfigurationAndReachesOnboarding() {
        backend = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend!!.baseUrl())
        val splash = startSplash()
        val storage = AppManager.getInstance().storageManager
        assertTrue(storage.storedConfigurations!!.isEmpty())

        controller.onProceed()
        waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals(StartupState.Unconfigured, controller.value)
        assertFalse(storage.storedConfigurations!!.isEmpty())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(onboarding.supportFragmentManager.findFragmentById(R.id.container) is LanguageFragment)
    }

    @Test
    fun configurationDownloadWithoutTheBackendShowsTheConfigurationError() {
        // Nothing listens on port 1 of this machine, so every request fails to connect.
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, "http://127.0.0.1:1")
        val splash = startSplash()

        controller.onProceed()
        waitFor("the configuration error") { controller.value is StartupState.UpdateConfigurationError }

        val error = controller.value as StartupState.UpdateConfigurationError
        assertEquals(ConfigurationFailure.CONFIG_DOWNLOAD_FAILED, error.updateConfigError)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(splash.getString(R.string.dialog_configuration_error_message)))
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
