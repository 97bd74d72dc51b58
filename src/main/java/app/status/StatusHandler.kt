package app.status

import android.os.Handler
import android.os.Looper

/**
 * AppManager's status handler: a Handler on the main thread, made once at start-up.
 */
class StatusHandler : Handler(Looper.getMainLooper())
