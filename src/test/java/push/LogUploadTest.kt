package push

import app.config2.AppConfig
import app.config2.NetworkManager
import app.manager.AppManager
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import firebase.PlayServicesMessaging
import java.io.File
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pin.PinFlowTestBase

/**
 * The call logs of a login go up to the backend's log upload from the log reporter job that
 * AppManager.reportLogs enqueues (as the start-up scheduler does every minute), and leave the
 * device once they are there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class LogUploadTest : PinFlowTestBase() {

    @Test
    fun loginLogsReachTheBackend() {
        // The operator's configuration with a short FCM timeout: the upload takes the logs older
        // than twice that timeout, whose answers can no longer come.
        backend.close()
        val seed = File(System.getProperty("basedir", "."), "../stubs/backend/seed.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        seed.getAsJsonObject("configuration").getAsJsonObject("appProperties").getAsJsonArray("properties")
            .add(JsonObject().apply { addProperty("fieldName", "FCM_TIMEOUT"); addProperty("value", "1500") })
        backend = BackendServer.start(StringReader(seed.toString()))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        val messaging = PlayServicesMessaging(RuntimeEnvironment.getApplication(), "sender-1")
        backend.setPushSink { messaging.deliver(it) }

        loginToDashboard()
        assertEquals(1500, AppConfig.fcmTimeout)
        val storage = AppManager.getInstance().analyticsTracker
        waitFor("the login's call log") { storage.getRecordsSince(0).any { it.genericOperation == "LOGIN" } }
        Thread.sleep(3_100)

        AppManager.getInstance().reportLogs()
        assertTrue(WorkKeepingJobScheduler.run(81033) >= 1)

        assertEquals(1, backend.uploadedLogs().count { it.contains("\"LOGIN\"") })
        assertTrue(storage.getRecordsSince(0).none { it.genericOperation == "LOGIN" })
    }
}
