@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.content.Context
import app.calllog.GenericCallLog
import app.config2.AppCore
import app.config3.Environment2
import java.util.UUID

/**
 * Fills the fields every call log carries: a new uuid, the request time (now), the signed-in
 * MSISDN and client session from the app's storage, the build's environment, the app version
 * and the device's id and model. Values the storage does not have yet stay null.
 */
fun setCallLogDefaultProperties(callLog: GenericCallLog, context: Context) {
    val storage = AppCore.getInstance().storage
    callLog.uuid = UUID.randomUUID().toString()
    callLog.genericRequestTimestamp = System.currentTimeMillis()
    callLog.msisdn = storage?.getUserName()
    callLog.sessionId = storage?.getClientId()
    callLog.applicationEnvironment = Environment2.ENVIRON_GOOGLE_PLAY.string
    callLog.apkVersion = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
    callLog.deviceId = storage?.getDeviceId(context)
    callLog.deviceModel = getDeviceModelName()
}
