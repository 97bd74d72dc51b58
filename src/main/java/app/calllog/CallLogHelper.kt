/*
 * Builds GenericCallLog records and passes them to the network data store. buildOperationLog adds
 * default properties, network status, device info, the request map as JSON and a fixed success
 * status. buildStatusLog instead writes caller-supplied strings and an explicit status. enqueueLog
 * and sendLog hand a built log to the store, and logLanguageChange chains buildOperationLog and
 * sendLog.
 */
package app.calllog

import android.content.Context
import app.config2.NetworkAppManager
import app.util.getNetworkStatus
import app.util.setCallLogDefaultProperties
import org.json.JSONObject

object CallLogHelper {
    @JvmStatic
    fun buildOperationLog(
        genericOperation: AppScreen,
        properties: MutableMap<String, String>,
        context: Context
    ): GenericCallLog {
        // JSONObject serializes the map, so {languageCode=pt} becomes {"languageCode":"pt"}, which
        // is stored under "rqp"; an empty map gives {}.
        val requestProperties = JSONObject(properties).toString()
        val networkStatus = getNetworkStatus(context, mobileDataOnly = false)
        val callLog = GenericCallLog(extraInfo = "sdkCallLog")
        setCallLogDefaultProperties(callLog, context)
        callLog.populateDeviceInfo(networkStatus, context)

        // Operation, request properties and response status
        callLog.setProperty("sop", genericOperation.name)
        callLog.setProperty("rqp", requestProperties)
        callLog.setProperty("rps", GenericCallLog.CallStatus.SUCCESS.code.toString())

        return callLog
    }

    @JvmStatic
    fun buildStatusLog(
        extraData: String?,
        screen: String?,
        reqId: String?,
        reqProperties: String?,
        genericCallStatus: GenericCallLog.CallStatus,
        context: Context
    ): GenericCallLog {
        // Unlike buildOperationLog, no network status or device info is added here, and each
        // property value comes straight from the parameters.
        val callLog = GenericCallLog(extraInfo = extraData)
        setCallLogDefaultProperties(callLog, context)

        callLog.setProperty("sop", screen)
        callLog.setProperty("rqp", reqProperties)
        callLog.setProperty("rps", genericCallStatus.code.toString())
        callLog.setProperty("reqid", reqId)

        return callLog
    }

    /**
     * Both enqueueLog and sendLog do nothing when the manager has no dataStore, because of the
     * safe call.
     */
    @JvmStatic
    fun enqueueLog(callLog: GenericCallLog, deleteOldCallLogs: Boolean) {
        // enqueueLog and sendLog differ only in the second argument to reportTransaction: true here,
        // false in sendLog.
        NetworkAppManager.getInstance().dataStore?.reportTransaction(callLog, true, deleteOldCallLogs)
    }

    @JvmStatic
    fun sendLog(callLog: GenericCallLog, deleteOldCallLogs: Boolean) {
        NetworkAppManager.getInstance().dataStore?.reportTransaction(callLog, false, deleteOldCallLogs)
    }

    @JvmStatic
    fun logLanguageChange(language: String, context: Context) {
        // Example: language "pt" yields a log with sop SELECTED_LANGUAGE, rqp
        // {"languageCode":"pt"} and the success code, sent without deleting old logs.
        val properties = HashMap<String, String>()
        properties[LogKey.LANGUAGE_CODE.key] = language
        val genericCallLog = buildOperationLog(
            AppScreen.SELECTED_LANGUAGE,
            properties,
            context
        )
        sendLog(genericCallLog, false)
    }

    /**
     * This enum is separate from GenericCallLog.CallStatus, which is the type both builders take
     * and write.
     */
    enum class CallStatus {
        SUCCESSFUL, FAILED
    }

    enum class LogKey(val key: String) {
        ELAPSED_TIME("elapsedTime"),
        TITLE("title"),
        STATUS("status"),
        REASON("reason"),
        AMOUNT("amount"),
        FEES("fees"),
        TRANSACTION_TYPE("transactionType"),
        RECEIVER("receiver"),
        LANGUAGE_CODE("languageCode")
    }
}
