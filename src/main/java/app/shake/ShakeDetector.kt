package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.logging.LogFiles
import app.logging.LogFiles.LogFileOrder.LATEST
import app.support.SupportLauncher
import com.ixvoza.mpesa.v2.MPesaApplication
import java.io.File
import kotlin.math.sqrt

object ShakeDetector : SensorEventListener {
    /**
     * Starts at 10 and decays by 0.9 per event when at rest (10, 9, 8.1, …), so it stays under the
     * threshold of 12 until the device moves.
     */
    private var smoothedDelta = 10f
    /**
     * Both start at standard gravity, so a device at rest gives a delta near zero on the first
     * event.
     */
    private var currentAcceleration = SensorManager.GRAVITY_EARTH
    private var previousAcceleration = SensorManager.GRAVITY_EARTH

    override fun onSensorChanged(event: SensorEvent) {
        // Extract the first 3 elements from the array: x, y and z.
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // Pythagorean theorem to calculculate the current total acceleration in all 3 axis
        previousAcceleration = currentAcceleration
        currentAcceleration = sqrt(x * x + y * y + z * z)
        val acceleration = currentAcceleration - previousAcceleration

        // Exponentially smoothed change in acceleration; a large value means the device is being shaken
        smoothedDelta = smoothedDelta * 0.9f + acceleration
        // Back to the rest value after firing, so one shake posts one report.
        if (smoothedDelta > 12) {
            smoothedDelta = 0f
            sendSupportEmail()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // stub
    }

    private fun sendSupportEmail() {
        val context = MPesaApplication.instance.applicationContext
        SupportLauncher.postReportToServer(
            context,
            context.packageName,
            mutableListOf<File>().apply {
                LogFiles.getLogFile(LATEST)?.let { add(it) }
            },
            null, emptyList()
        )
    }
}
