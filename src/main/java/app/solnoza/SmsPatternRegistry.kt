package app.solnoza

import android.content.Context

/**
 * The SMS monitor that start-up keeps in AppCore.monitor; it holds the application context.
 */
class SmsPatternRegistry(context: Context) {

    @JvmField
    val context: Context = context.applicationContext ?: context
}
