/*
 * Tracks one SDK call through its lifecycle. start arms a per-method delayed message in the app's
 * slow-call detector and stores a PENDING call log. fail records the outcome and disarms that
 * message if it still carries this call's tag. complete makes sure fail has run, fills in missing
 * network info, attaches the request key and sends the log. redirect turns the failed-action
 * params of the action set into a new action intent. start must run before fail or complete,
 * because they write to the transactionRecord that start creates.
 */
package app.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.calllog.CallLogHelper;
import app.calllog.GenericCallLog;
import app.config.model.ActionImpl;
import app.config2.AppCore;
import app.service.ServiceRequest;
import app.service.base.Cache;
import app.service.base.SessionState;
import app.settings2.AppSettings;
import app.util.UtilsKt;

import app.util.collection.CollectionUtils;

import java.util.Collections;
import java.util.Map;

public abstract class ActionRequest {

    public ConfigActionSet actionSet;
    public String requestTag;
    public ServiceRequest.RequestType methodId;
    /**
     * Kept as a char array and turned back into a String only in complete, where it is attached to
     * the log.
     */
    public char[] requestKey;
    public Context context;
    public GenericCallLog transactionRecord;
    public AppSettings sdkConfig;
    public SessionState sdkSettings;
    public boolean started = false;
    /**
     * Set by fail so that complete calls fail itself only when no outcome has been recorded yet.
     */
    private boolean failed = false;

    public ActionRequest(final ServiceRequest.RequestType methodId,
        final ConfigActionSet actionSet,
        final String requestTag, final String requestKey, Context context) {
        this.methodId = methodId;
        this.requestTag = requestTag;
        this.actionSet = actionSet;
        // A null requestKey throws NullPointerException here.
        this.requestKey = requestKey.toCharArray();
        this.context = context;
    }

    public void start() {
        // A second start returns at once, so the detector message and the PENDING log are not
        // created twice.
        if (started) {
            return;
        }
        started = true;
        final AppCore appCore = AppCore.getInstance();
        // Storage and session tracker are read from AppCore when the call starts, not in the
        // constructor.
        sdkConfig = appCore.storage;
        sdkSettings = appCore.sessionTracker;
        final Cache slowCallDetector = AppCore.getInstance().slowCallDetector;
        if (slowCallDetector != null) {
            // Starts the delayed message for this method, or restarts it under the new tag
            slowCallDetector.requestsLock.writeLock().lock();
            try {
                final String methodName = methodId.getMethodName();
                // Handlers are keyed by method name, so overlapping calls of one method share a
                // handler, and only the newest call's tag can cancel it in fail.
                final Cache.RequestHandler pending = slowCallDetector.requests.get(methodName);
                if (pending == null) {
                    final Cache.RequestHandler handler =
                            new Cache.RequestHandler(methodId, requestTag);
                    slowCallDetector.requests.put(methodName, handler);
                    // The detector's timeout is used as a delay in milliseconds.
                    handler.sendEmptyMessageDelayed(0, slowCallDetector.timeout.intValue());
                } else {
                    pending.key = requestTag;
                    pending.removeMessages(0);
                    pending.sendEmptyMessageDelayed(0, slowCallDetector.timeout.intValue());
                }
            } finally {
                slowCallDetector.requestsLock.writeLock().unlock();
            }
        }
        transactionRecord = CallLogHelper
                .buildStatusLog("sdkCallLog", methodId.getMethodName(), requestTag, null,
                        GenericCallLog.CallStatus.PENDING, context);
        // The PENDING entry is stored right away, so a call that never reaches complete still
        // leaves a record.
        sdkConfig.storeEvents(Collections.singletonList(transactionRecord), false);
    }

    public void complete(final GenericCallLog.CallStatus status) {
        // Ensures the response time and status are set even if the caller never called fail; in
        // that case the response properties are null.
        if (!failed) {
            fail(status, null);
        }
        // Network info is filled in only when the log has none yet.
        if (transactionRecord.getNetworkStatusInfo() == null) {
            int networkType = UtilsKt.getNetworkStatus(context, false);
            transactionRecord.populateDeviceInfo(networkType, context);
        }
        transactionRecord.setGenericRequestProperties(String.valueOf(requestKey));
        CallLogHelper.sendLog(transactionRecord, true);
    }

    public void fail(final GenericCallLog.CallStatus status, final String response) {
        failed = true;
        Cache slowCallDetector = AppCore.getInstance().slowCallDetector;
        if (slowCallDetector != null) {
            // Cancels the delayed message only if it still belongs to this request tag
            slowCallDetector.requestsLock.writeLock().lock();
            try {
                final String methodName = methodId.getMethodName();
                final Cache.RequestHandler pending = slowCallDetector.requests.get(methodName);
                if (pending != null) {
                    final String pendingTag = pending.key;
                    // Example: pending tag "ABC" and request tag "abc" match and cancel the
                    // message; a null tag matches only another null.
                    if (pendingTag == null && requestTag == null
                            || pendingTag != null && pendingTag.equalsIgnoreCase(requestTag)) {
                        slowCallDetector.requests.remove(methodName);
                        pending.removeMessages(0);
                    }
                }
            } finally {
                slowCallDetector.requestsLock.writeLock().unlock();
            }
        }
        // Response time is wall-clock milliseconds at the moment fail runs.
        transactionRecord.setResponseTime(System.currentTimeMillis());
        transactionRecord.setGenericCallStatus(status);
        transactionRecord.setGenericResponseProperties(response);
    }

    public boolean redirectToScreen(final String key) {
        return redirect(key, ConfigAction.ActionType.GO_TO_SCREEN);
    }

    public boolean redirect(final String key, final ConfigAction.ActionType actionType) {
        final ConfigAction failedAction = actionSet.getActionFailed();
        // No redirect when there is no failed action, when its params map is empty, or when its
        // value is the DISABLE_ERROR_REDIRECTS marker.
        if (failedAction == null || CollectionUtils.size(failedAction.getParams()) < 1 || "DISABLE_ERROR_REDIRECTS".equals(failedAction.getValue())) {
            return false;
        }
        final Map<String, String> actions = failedAction.getParams();
        // Lookup order: the entry for key wins, then "-1", then "UNKNOWN". Example: params
        // {"-1":"home", "E12":"retry"} give "retry" for key "E12" and "home" for key "E99".
        String redirect = actions.get("-1");
        if (TextUtils.isEmpty(redirect)) {
            redirect = actions.get("UNKNOWN");
        }
        if (!TextUtils.isEmpty(key)) {
            final String linkedKey = actions.get(key);
            if (!TextUtils.isEmpty(linkedKey)) {
                redirect = linkedKey;
            }
        }
        if (TextUtils.isEmpty(redirect)) {
            return false;
        }
        // A fresh one-action set carries the chosen target and type, and true is returned only
        // after its intent has been sent.
        final ActionImpl actionImpl = new ActionImpl();
        actionImpl.setType(actionType);
        actionImpl.value = redirect;
        UtilsKt.sendConfigActionIntent(new ConfigActionSet(actionImpl), null, null, context);
        return true;
    }
}
