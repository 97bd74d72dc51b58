@file:JvmName("PinStoreKt")

package app.util

import android.content.Context
import app.manager.AppManager

/**
 * Keeps the PIN typed in the PIN pad as the current PIN: the secure value that
 * NetworkPinStorage.getPinCode (SMS requests) reads ("$PIN_CODE_PLAIN_TEXT") and, encoded by
 * encryptPin, the one the gateway requests carry ("$PIN_CODE", CustomerAppRequest).
 */
fun storePin(context: Context, pin: CharArray) {
    AppManager.getInstance().analyticsTracker.saveSetting("\$PIN_CODE_PLAIN_TEXT", String(pin))
    AppManager.getInstance().analyticsTracker.saveSetting("\$PIN_CODE", String(encryptPin(context, pin)))
}
