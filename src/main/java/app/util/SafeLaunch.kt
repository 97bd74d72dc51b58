package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Starts the activity of this intent and reports whether it could. An intent no installed app
 * handles (for example a web link without a browser) is logged and ignored instead of crashing.
 * From a context that is not an Activity the intent gets FLAG_ACTIVITY_NEW_TASK.
 */
fun Intent.startActivitySafely(context: Context): Boolean {
    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(this)
        true
    } catch (e: ActivityNotFoundException) {
        app.logging.Logger("startActivitySafely").warning("no activity handles $this")
        false
    }
}

/** The same as [Intent.startActivitySafely], with the intent as first argument. */
@JvmName("startIntentSafely")
fun startActivitySafely(intent: Intent, context: Context): Boolean = intent.startActivitySafely(context)
