@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.content.ContentValues
import android.content.Context
import android.os.AsyncTask
import app.config.model.ActionImpl
import app.config2.AppConfig
import app.config2.AppCore
import app.config3.ActivityHost
import app.movemoney.model.TransactionRequest
import app.sdk.wit.request.ConfigActionTask
import app.service.ServiceRequest
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet

/**
 * Sends the backend request requestType with values as its parameters, the way TransactionReporter
 * sends its language change: an INVOKE_SDK_METHOD action for the request's method, run by the
 * request manager's executor on the thread pool. The answer comes back as the request's event
 * (EventBus). Without a request manager (start-up not done) nothing is sent. extras become the
 * action's params (such as sendActivationToken); a request forAuthorizedUserOnly is sent only
 * once the user's MSISDN is stored.
 */
/** The request manager's task for set (null before start-up has made the manager). */
fun getActionTask(set: ConfigActionSet, host: ActivityHost?, context: Context): ConfigActionTask? =
    AppCore.getInstance().eventLog?.createActionExecutor(set, host, context)

/**
 * Runs set with values (and the one-time code values otp, when the request has some) as the
 * request manager's task on the thread pool; nothing runs before start-up has made the manager.
 */
fun executeConfigActionSet(set: ConfigActionSet, values: ContentValues?, otp: ContentValues?, host: ActivityHost?, context: Context) {
    getActionTask(set, host, context)?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values ?: ContentValues(), otp)
}

@JvmOverloads
fun performActionRequest(
    requestType: ServiceRequest.RequestType,
    values: ContentValues? = null,
    extras: Map<String, String>? = null,
    forAuthorizedUserOnly: Boolean = false
) {
    if (forAuthorizedUserOnly && AppCore.getInstance().storage?.getUserName().isNullOrEmpty()) return
    val action = ActionImpl()
    action.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD)
    action.value = requestType.methodName
    extras?.let { action.setParams(HashMap(it)) }
    val dispatcher = AppCore.getInstance().eventLog ?: return
    val noActions = ConfigActionSet.EMPTY
    val task = dispatcher.createActionExecutor(
        ConfigActionSet(action, noActions.actionDone, noActions.actionFailed), null, AppConfig.context
    ) ?: return
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values ?: ContentValues())
}

/**
 * Sends one request of a confirmed transaction: its backend request, or REQUEST_TRANSACTION when it
 * names none, with its values. The answer comes back as a RequestTransactionEvent.
 */
fun performRequest(request: TransactionRequest) =
    performActionRequest(request.actionRequest ?: ServiceRequest.RequestType.REQUEST_TRANSACTION, request.values)
