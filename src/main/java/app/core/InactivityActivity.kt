/*
 * Base activity that attaches an inactivity lifecycle observer in onCreate and restarts its timer
 * on resume, on each user interaction and when request 3 returns RESULT_OK.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.ixvoza.mpesa.v2.inactivity.InactivityLifecycleObserver

abstract class InactivityActivity: BaseActivity() {

    private var inactivityObserver: InactivityLifecycleObserver? = null
    /**
     * This flag is read only in onCreate, so disableInactivityTracking stops the observer from
     * being created only when it is called before onCreate runs. Called later, it removes the
     * observer that is already registered.
     */
    private var inactivityEnabled: Boolean = true

    fun disableInactivityTracking() {
        inactivityEnabled = false
        inactivityObserver?.let { lifecycle.removeObserver(it) }
        inactivityObserver = null
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 3, any result other than RESULT_OK closes the app (finishAffinity). Only RESULT_OK
        // restarts the timer.
        when (requestCode) {
            3 -> {
                if (resultCode != Activity.RESULT_OK) {
                    androidx.core.app.ActivityCompat.finishAffinity(this)
                } else {
                    inactivityObserver?.restartTimer()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (inactivityEnabled) {
            inactivityObserver = InactivityLifecycleObserver(this, lifecycle).apply {
                lifecycle.addObserver(this)
            }
        }
    }

    override fun onResume() {
        inactivityObserver?.restartTimer()
        super.onResume()
    }

    /**
     * Does not call super. Each interaction only restarts the timer, and it does nothing once
     * tracking has been disabled.
     */
    override fun onUserInteraction() {
        inactivityObserver?.restartTimer()
    }
}
