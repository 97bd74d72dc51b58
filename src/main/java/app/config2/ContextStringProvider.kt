/*
 * Supplies an optional string built from a given Android Context.
 */
package app.config2

import android.content.Context

interface ContextStringProvider {

    fun provide(context: Context): String?

}
