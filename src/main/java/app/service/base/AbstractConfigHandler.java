/*
 * Shared base for handlers that run configured actions over HTTP or SMS. The constructor always
 * creates the HTTPS client, but the SMS client only when a SIM is present. createActionExecutor
 * builds a task for SDK-method or web-service actions and hands it these clients, while the
 * register methods start a client with this handler and point the session tracker's callback at
 * the listener. Subclasses supply the mini statement upload, the record save and the gateway key
 * fetch, each returning a result status paired with its payload.
 */
package app.service.base;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config2.AppCore;
import app.config3.ActivityHost;
import app.home.content.GatewayKeyResponse;
import app.json.business.MiniStatements;
import app.sdk.listener2.WitSdkListenerFactory;
import app.permission.AndroidPermission;
import app.sdk.request.base.SmsSdkClient;
import app.sdk.request.base.WitHttpsClient;
import app.sdk.wit.request.ConfigActionTask;
import app.mobile.money.sdk.task.SdkExecutorTask;
import app.sdk.wit.request.WsExecutorTask;
import app.util.UtilsKt;

import java.lang.ref.WeakReference;

public abstract class AbstractConfigHandler {

    /**
     * These fields are public and shared with the tasks and clients; smsService can stay null
     * until registerSmsListener creates it.
     */
    public Context context;
    public WitSdkListenerFactory listener;
    public SmsSdkClient smsService;
    public WitHttpsClient httpService;

    public AbstractConfigHandler(WitSdkListenerFactory adapter, Context context) {
        this.listener = adapter;
        this.context = context;
        // the SMS client is only created when a SIM card is present
        if (UtilsKt.isSimInserted(context)) {
            smsService = new SmsSdkClient(context);
        }
        httpService = new WitHttpsClient(context);
    }

    /**
     * Creates an action executor.
     *
     * @param set {@link ConfigActionSet}
     * @param activityHost {@link ActivityHost}
     * @param context the context for the task
     * @return the task, or null when the action type is not supported
     */
    public ConfigActionTask createActionExecutor(ConfigActionSet set, ActivityHost activityHost, Context context) {
        ConfigActionTask task;
        // Only these two action types get a task; a set with no action or with any other type
        // returns null, so callers must check for null.
        if (set.getAction() != null && ConfigAction.ActionType.INVOKE_SDK_METHOD.equals(set.getAction().getType())) {
            // The SDK task gets both clients, and smsService may still be null here when no SIM
            // was found at construction.
            task = new SdkExecutorTask(false, httpService, smsService, context);
        } else if (set.getAction() != null && ConfigAction.ActionType.CALL_WEB_SERVICE.equals(set.getAction().getType())) {
            // The web-service task takes only the context, not the clients.
            task = new WsExecutorTask(false, context);
        } else {
            return null;
        }
        task.actionSet = set;
        //
        if (activityHost != null) {
            // Held weakly so a running task does not keep the host alive; with a null host the
            // field keeps whatever value the task constructor gave it.
            task.witListener = new WeakReference<>(activityHost);
        }
        //
        return task;
    }

    /**
     * Each abstract method returns the outcome status with a payload: a flag for the upload, a
     * string for the saved record, the parsed key response for the fetch.
     */
    public abstract Pair<? extends ResponseResult, Boolean> submitMiniStatements(MiniStatements miniStatements, String provider);

    public abstract Pair<? extends ResponseResult, String> saveRecord(String provider, String service, ContentValues values, String serialized);

    public abstract Pair<? extends ResponseResult, GatewayKeyResponse> fetchGatewayKey(String provider, String service);

    public void registerPhoneListener() {
        // Without READ_PHONE_STATE nothing starts and the session tracker's callback is left as it
        // was.
        if (UtilsKt.isPermissionGranted(AndroidPermission.READ_PHONE_STATE, this.context)) {
            this.httpService.start(this.context, this);
            //
            AppCore.getInstance().sessionTracker.callback = this.listener;
        }
    }

    public void registerSmsListener() {
        // All three checks must pass; a SIM present now but not at construction creates smsService
        // here.
        if (UtilsKt.isSimInserted(this.context) && UtilsKt.isPermissionGranted(AndroidPermission.RECEIVE_SMS, this.context) && UtilsKt.isPermissionGranted(AndroidPermission.SEND_SMS, this.context)) {
            if (this.smsService == null) {
                this.smsService = new SmsSdkClient(this.context);
            }
            this.smsService.start(this.context, this);
            //
            AppCore.getInstance().sessionTracker.callback = this.listener;
        }
    }
}
