@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Starts the activity of intent. When no app can handle it, the failure is logged and false is
 * given instead of the ActivityNotFoundException. A context that is not an activity starts it in
 * a new task.
 */
fun startActivitySafely(intent: Intent, context: Context): Boolean {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Log.w("startActivitySafely", "no activity handles $intent", e)
        false
    }
}

/** The same as [startActivitySafely] with this intent. */
@JvmName("startActivitySafelyWith")
fun Intent.startActivitySafely(context: Context): Boolean = startActivitySafely(this, context)
