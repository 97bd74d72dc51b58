/*
 * Supplies an Android Context through one read-only property.
 */
package app.controller

import android.content.Context

interface AppContextProvider {
    val context: Context
}
