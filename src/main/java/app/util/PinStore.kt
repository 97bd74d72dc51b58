@file:JvmName("PinStoreKt")

package app.util

import android.content.Context
import app.manager.AppManager

/**
 * Keeps the PIN typed in the PIN pad as the current PIN, the secure value that
 * NetworkPinStorage.getPinCode and the backend requests read ("$PIN_CODE_PLAIN_TEXT").
 */
fun storePin(context: Context, pin: CharArray) {
    AppManager.getInstance().analyticsTracker.saveSetting("\$PIN_CODE_PLAIN_TEXT", String(pin))
}
