/*
 * Declares the callback for profile field updates together with its field and load-state enums. It
 * also holds a shared main-looper Handler that turns each message's SIM state and dual-SIM flag
 * into a logged analytics event.
 */
package app.profile.fields

import android.os.Handler
import android.os.Looper
import app.analytics.Analytics
import app.analytics.events.SimStateEvent

interface FieldListener {
    companion object Holder {
        /** Reports the SIM state changes that SimStateListener sends, on the main thread. */
        @JvmField
        val handler = Handler(Looper.getMainLooper()) { msg ->
            Analytics.logEvent(SimStateEvent(msg.data.getInt("SIM_STATE_STATE"), msg.data.getBoolean("SIM_STATE_DUAL_SIM")))
            true
        }
    }

    enum class LoadState {
        LOADING,
        AVAILABLE,
        UNAVAILABLE,
        UNDEFINED
    }

    enum class ProfileField {
        CUSTOMER_NAME,
        CUSTOMER_TRUST_LEVEL,
        ACCOUNT_STATEMENTS
    }

    fun onFieldUpdated(field: ProfileField)
}
