package push

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import app.shake.ShakeDetector
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import pin.PinFlowTestBase

/** Shaking the device over the dashboard offers the latest log file as a problem report, once per shake. */
@RunWith(RobolectricTestRunner::class)
class ShakeReportTest : PinFlowTestBase() {

    @Test
    fun shakeSendsTheLatestLog() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        // two log files of earlier sessions in the app's log folder
        val logs = File(app.filesDir, "logs")
        File(logs, "older.log").apply { writeText("older"); setLastModified(System.currentTimeMillis() - 60_000) }
        val latest = File(logs, "latest.log").apply { writeText("latest") }

        loginToDashboard()
        assertTrue(shadowOf(sensors).hasListener(ShakeDetector, accelerometer))
        while (shadowOf(app).nextStartedActivity != null) { /* the screens started on the way */ }

        // one shake: three strong movements
        for (x in floatArrayOf(30f, -30f, 30f)) {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 9.8f)).build())
        }

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val report = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val attached = report.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(latest.name), attached.map { it.lastPathSegment })
        assertNull("one report per shake", shadowOf(app).nextStartedActivity)
    }
}
