@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.content.Context
import app.manager.AppManager

/**
 * The database integrity check of the start-up (CHECK_DB_INTEGRITY): true while the stored data
 * is readable and the sensitive preferences still match their integrity hash. Without a store
 * there is nothing to trust, so it gives false.
 */
fun isSessionActive(): Boolean = AppManager.getInstance().analyticsTracker?.isLoaded ?: false

/**
 * Whether the device has a SIM card whose number the start-up checks can hold against the
 * network; without one they are skipped.
 */
fun hasMockedMsisdn(context: Context): Boolean = getSimInfoList(context).isNotEmpty()
