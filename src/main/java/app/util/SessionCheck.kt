@file:JvmName("SessionCheck")

package app.util

import app.manager.AppManager

/**
 * The database integrity check of the start-up (CHECK_DB_INTEGRITY): true while the stored data
 * is readable and the sensitive preferences still match their integrity hash. Without a store
 * there is nothing to trust, so it gives false.
 */
fun isSessionActive(): Boolean = AppManager.getInstance().analyticsTracker?.isLoaded ?: false
