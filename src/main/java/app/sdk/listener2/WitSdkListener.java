package app.sdk.listener2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.calllog.GenericCallLog;
import app.config3.ActivityHost;
import app.fcm.json.response.BaseResponse;
import app.sdk.request.ActionRequest;
import app.service.ConfigUtils;
import app.service.ServiceApi;
import app.service.ServiceRequest;

/**
 * The listener of one SDK call: an ActionRequest (call log, slow-call timer, error redirects) that
 * also receives the call's outcome. The clients report it with reportSuccess or reportFailure
 * (fail for a bare error code); each records the outcome in the call log, hands it to
 * handleSuccess or handleFailure, and then sends the log. Subclasses override those two handlers;
 * by default a success needs nothing beyond the log and a failure redirects by its error code.
 */
public class WitSdkListener extends ActionRequest {

    /** The name the listener is known by in logs. */
    public String listenerName = "WitSdkListener";
    /** The client the call was dispatched to, set by whoever dispatches it. */
    public ServiceApi transaction;
    /** The session id the call log carries, set before the call starts. */
    public String sessionId;
    /** The host that started the call's action (held weakly), told which action follows; may be null. */
    public java.lang.ref.WeakReference<ActivityHost> host;

    /**
     * @param requestType the request's type
     * @param requestParams the request's parameters as logged (its JSON text)
     * @param requestId the request's id, which tags the call log and the slow-call timer
     */
    public WitSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, actionSet, requestId, requestParams, context);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        if (transactionRecord != null) {
            transactionRecord.setSessionId(sessionId);
        }
    }

    @Override
    public void start() {
        super.start();
        if (sessionId != null) {
            transactionRecord.setSessionId(sessionId);
        }
    }

    /** The call succeeded with response. */
    public void reportSuccess(BaseResponse response) {
        start();
        fail(GenericCallLog.CallStatus.SUCCESS, String.valueOf(response));
        handleSuccess(response);
        complete(GenericCallLog.CallStatus.SUCCESS);
        notifyHost(actionSet.getActionDone());
    }

    /** The call failed with errorCode and errorMessage (either may be null). */
    public void reportFailure(String errorCode, String errorMessage) {
        start();
        fail(GenericCallLog.CallStatus.FAILURE, String.format("%s (%s)", errorCode, errorMessage));
        handleFailure(errorCode, errorMessage);
        complete(GenericCallLog.CallStatus.FAILURE);
        notifyHost(actionSet.getActionFailed());
    }

    /** The call failed with one of the SDK's own codes ("-3", "-8"...); its name is the message. */
    public void fail(String errorCode) {
        reportFailure(errorCode, ConfigUtils.errorCodeToName(errorCode));
    }

    public void handleSuccess(BaseResponse response) {
    }

    /** Tells the host, on the main thread, the action that follows the call's (as ConfigActionTask does). */
    private void notifyHost(ConfigAction next) {
        final ActivityHost target = host == null ? null : host.get();
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onConfigChanged(actionSet.getAction(), next));
        }
    }

    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);
    }

    /**
     * Opens the screen the failed action names for errorCode (or its default), unless it disables
     * error redirects.
     */
    public void handleError(String errorCode) {
        redirectToScreen(errorCode);
    }
}
