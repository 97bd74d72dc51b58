/*
 * Counts down the code's lifetime. On each tick it posts the remaining time as text to the view
 * model's timerTicks, and when time runs out it removes the stored VALIDATE_OTP record.
 */
package app.fraud

import android.annotation.SuppressLint
import android.os.CountDownTimer
import app.livedata.Event
import app.manager.AppManager

class OtpCountDownTimer(private val viewModel: FraudViewModel, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval){

    override fun onFinish() {
        AppManager.getInstance().storageManager?.removeRecord("VALIDATE_OTP")
    }

    @SuppressLint("DefaultLocale")
    override fun onTick(millisUntilFinished: Long) {

        var seconds = 0L
        var minutes = 0L
        var hours = 0L

        // For 3,725,000 ms: 3725 s and 62 min give 1 h, 2 min, 5 s, shown as 01 : 02 : 05; under
        // one second shows 00 : 00.
        if (millisUntilFinished > 0) {
            seconds = millisUntilFinished / 1000

            minutes = seconds / 60

            if (seconds > 0) {
                hours = minutes / 60

                minutes = minutes % 60
                seconds = seconds % 60
            }
        }

        StringBuilder().apply {
            if (hours > 0) append(String.format("%02d : ", hours))
            append(String.format("%02d : %02d", minutes, seconds))
        }.also { viewModel.timerTicks.value = Event(it.toString()) }

    }

}
