/*
 * Sends the user to the pin pad after a period of inactivity. A deadline equal to elapsed realtime
 * plus the configured TIMEOUT_INACTIVITY value is saved in private shared preferences, and a
 * DelayedHandler timer calls onTimeout while the app runs. On ON_STOP the timer's pending message
 * is removed, and on ON_START the saved deadline decides between launching the pin pad and
 * restarting the timer. cancelDetection is set by onTimeout and cleared at the end of each
 * ON_START, so it skips the deadline check once.
 */
package com.ixvoza.mpesa.v2.inactivity

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config2.AppConfig
import app.logging.LoggingAware
import app.manager.AppManager
import app.profile.fields.DelayedHandler
import app.core.InactivityActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class InactivityLifecycleObserver(
    private val activity: InactivityActivity,
    private val lifecycle: Lifecycle
) : LoggingAware(), LifecycleObserver, DelayedHandler.TimeoutCallback {

    private val PREFERENCE_NAME = "key_inactivity"
    private val NO_INACTIVITY_TIMEOUT = -1L
    private val INACIITIVY_TIMEOUT_KEY = "key_inactivity_timeout"
    private var cancelDetection = false

    private val timeoutMillis = AppConfig.getIntValue("TIMEOUT_INACTIVITY")

    /**
     * This block runs after timeoutMillis is set but before timer exists, so
     * storeInactivityTimeout must not touch the timer.
     */
    init {
        storeInactivityTimeout()
    }

    private var timer = DelayedHandler(timeoutMillis, this)

    override fun onTimeout() {

        // A timeout that arrives while the lifecycle is below STARTED does nothing here; the
        // stored deadline is checked again at the next ON_START.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        {
            cancelDetection = true

            AppManager.getInstance().analyticsTracker.removeKey("LOGIN")
            // The intent is flagged to clear activities above an existing pin pad and is started
            // with request code 3.
            val pinpadIntent = PinPadActivity.getInstance(activity).putExtra("inactivityDetected", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivityForResult(pinpadIntent, 3)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

        logger.debug("onAppBackgrounded: activity= $activity")

        // The app is in background. cancel inactivity timeout timer
        timer.handler.removeMessages(1234)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

        val PREF_NAME = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // A missing entry reads as -1, which skips the expiry check and just restarts the timer.
        val inactivityTimeout = PREF_NAME.getLong(INACIITIVY_TIMEOUT_KEY, NO_INACTIVITY_TIMEOUT)

        logger.debug("onAppForegrounded: activity= $activity, elapsedRealtime = ${SystemClock.elapsedRealtime()}, inactivityTimeout= $inactivityTimeout}, cancelDetection=$cancelDetection")

        // Example: with a 300,000 ms timeout, a deadline saved at elapsed time 50,000 is 350,000,
        // so returning at 360,000 opens the pin pad. Elapsed realtime restarts at boot, so a
        // deadline saved before a reboot usually looks unexpired.
        if (inactivityTimeout != NO_INACTIVITY_TIMEOUT && SystemClock.elapsedRealtime() >= inactivityTimeout && !cancelDetection) {

            onTimeout()  // go to login screen

        } else {

            // The app is in foreground before timeout. reset timer and count from beginning
            restartTimer()
        }

        cancelDetection = false // if this was set, now is time to reset
    }

    /*
    * Stores a new inactivity deadline and restarts the timer
    * */
    fun restartTimer() {

        // The deadline is rewritten first so that a later ON_START measures from this restart.
        storeInactivityTimeout()
        timer.handler.removeMessages(1234)
        timer.restart()
    }

    /**
     * The core-ktx edit block applies its change asynchronously by default.
     */
    private fun storeInactivityTimeout() = with(activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE))
    {
        edit {
            logger.debug("resetInactivityTimeout: ${SystemClock.elapsedRealtime() + timeoutMillis}")
            // Save the deadline so it can be checked when the app returns to the foreground.
            putLong(INACIITIVY_TIMEOUT_KEY, SystemClock.elapsedRealtime() + timeoutMillis)

        }
    }
}
