package com.ixvoza.mpesa.v2.ui.notifications

import android.content.Context

/**
 * Counts the activations that ended while the app's notifications were off, kept in the app's
 * preferences, so the notification screen can be offered again.
 */
object NotificationScreenCounter {

    private const val PREFERENCE_NAME = "key_notification_screen"
    private const val COUNT_KEY = "key_notification_screen_count"

    fun getCount(context: Context): Int =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(COUNT_KEY, 0)

    fun incrementCount(context: Context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            .edit().putInt(COUNT_KEY, getCount(context) + 1).apply()
    }

    fun resetCount(context: Context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            .edit().putInt(COUNT_KEY, 0).apply()
    }
}
