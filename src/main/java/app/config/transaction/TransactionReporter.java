/*
 * Records the outcome of service transactions and applies customer profile data returned by the
 * server. completeTransaction and failTransaction stamp a response time if none is set and settle
 * the call status. All three transaction methods pass the log to the analyticsTracker's
 * storeEvents and log a RequestEvent, except that reportTransaction skips the event for pending
 * logs. The two update methods set profile field states through the manager's dataHandler, then
 * notify and complete each field request. The settings path also reconciles the server's customer
 * language with the locally stored one.
 */
package app.config.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.analytics.Analytics;
import app.analytics.events.RequestEvent;
import app.calllog.GenericCallLog;
import app.config.model.ActionImpl;
import app.config2.AppCore;
import app.config3.NetworkPinStorage;
import app.home.content.ResponseStatus;
import app.manager.AppManager;
import app.profile.fields.FieldListener;
import app.miniapp.service.ClickState;
import app.service.ServiceRequest;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;
import app.storage.MutableMpesaRepository;
import app.util.UtilsKt;

import java.util.Collections;

public class TransactionReporter {
    public Context context;

    public TransactionReporter(Context ctx) {

        this.context = ctx;
    }

    /**
     * Expects a non-null transaction, and a non-null result must be a ResponseStatus, because its
     * httpCode and message are read through a cast. An existing response time is kept; only a null
     * or zero value is replaced with the current time.
     */
    public void completeTransaction(GenericCallLog transaction, ResponseResult result, boolean isGatewayRequest) {
        if (transaction.getGenericResponseTimestamp() == null || transaction.getGenericResponseTimestamp().longValue() == 0) {
            transaction.setResponseTime(System.currentTimeMillis());
        }
        if (result == null || !result.isSuccessful()) {
            transaction.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
        } else {
            transaction.setGenericCallStatus(GenericCallLog.CallStatus.SUCCESS);
        }
        if (result != null) {
            // Stores text such as "200 (OK)" built from the status code and message.
            transaction.setGenericResponseProperties(String.format("%s (%s)", new Object[]{((ResponseStatus) result).httpCode, UtilsKt.nullToEmpty(((ResponseStatus) result).message)}));
        }
        // The event is logged with the GW_ source whatever isGatewayRequest says; the flag only
        // reaches storeEvents.
        AppManager.getInstance().analyticsTracker.storeEvents(Collections.singletonList(transaction), isGatewayRequest);
        Analytics.logEvent(new RequestEvent("GW_", transaction));
    }

    /**
     * Stores the log under the isCallLog flag, while isGatewayRequest only picks the GW_ or SDK_
     * event source; a null transaction does nothing.
     */
    public void reportTransaction(GenericCallLog transaction, boolean isGatewayRequest, boolean isCallLog) {
        String requestSrc = isGatewayRequest ? "GW_" : "SDK_";
        if (transaction != null) {
            AppManager.getInstance().analyticsTracker.storeEvents(Collections.singletonList(transaction), isCallLog);
            // Pending logs are stored without an analytics event.
            if (!GenericCallLog.CallStatus.PENDING.equals(transaction.getGenericCallStatus())) {
                Analytics.logEvent(new RequestEvent(requestSrc, transaction));
            }
        }
    }

    /**
     * Null-safe counterpart of completeTransaction that forces FAILURE and records no response
     * properties.
     */
    public void failTransaction(GenericCallLog transaction, boolean isGatewayRequest) {
        if (transaction != null) {
            if (transaction.getGenericResponseTimestamp() == null || transaction.getGenericResponseTimestamp().longValue() == 0) {
                transaction.setResponseTime(System.currentTimeMillis());
            }
            transaction.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
            AppManager.getInstance().analyticsTracker.storeEvents(Collections.singletonList(transaction), isGatewayRequest);
            Analytics.logEvent(new RequestEvent("GW_", transaction));
        }
    }

    /**
     * Flushes the repository cache, then saves the trust level under "trlvl" even when it is null
     * or empty. It then marks the CUSTOMER_TRUST_LEVEL field available or unavailable and notifies
     * and completes that field's request.
     */
    public void updateCustomerSettings(String customerLanguage, String customerTrustLevel, ConfigActionSet callingAction) {
        Context ctx = this.context;
        AppManager manager = AppManager.getInstance();
        MutableMpesaRepository dao = manager.analyticsTracker;
        dao.flushCache();
        dao.saveSetting("trlvl", customerTrustLevel);
        ClickState dataHandler = manager.dataHandler;

        if (customerTrustLevel == null || customerTrustLevel.isEmpty()) {
            dataHandler.setFieldState(FieldListener.ProfileField.CUSTOMER_TRUST_LEVEL, FieldListener.LoadState.UNAVAILABLE);
        } else {
            dataHandler.setFieldState(FieldListener.ProfileField.CUSTOMER_TRUST_LEVEL, FieldListener.LoadState.AVAILABLE);
        }

        dataHandler.notifyFieldUpdated(FieldListener.ProfileField.CUSTOMER_TRUST_LEVEL);
        dataHandler.completeFieldRequest(FieldListener.ProfileField.CUSTOMER_TRUST_LEVEL);

        // A null or empty customerLanguage skips language handling entirely.
        if (!TextUtils.isEmpty(customerLanguage)) {
            // The server language, translated with true, is compared to this stored local value;
            // the local value is translated with false before it is sent.
            String oldLanguage = NetworkPinStorage.getStoredValue(ctx);
            String language = UtilsKt.translateLocalizedKey(customerLanguage, true);
            // The "lad" setting records that the two languages have matched at least once. After
            // that, a mismatch is treated as a server-side change and announced through a
            // LANGUAGE_CHANGED_IN_SERVER action; before it, the local language is pushed to the
            // server instead.
            if (language.equals(oldLanguage)) {
                dao.saveSetting("lad", Boolean.TRUE.toString());
            } else if (Boolean.TRUE.toString().equals(dao.getSetting("lad"))) {
                ActionImpl languageChangeAction = new ActionImpl();
                languageChangeAction.setType(ConfigAction.ActionType.LANGUAGE_CHANGED_IN_SERVER);
                languageChangeAction.value = language;
                ConfigActionSet actionConfig = new ConfigActionSet(languageChangeAction);
                UtilsKt.sendConfigActionIntent(actionConfig, null, null, ctx);
            } else {
                // ask the server to switch back to the local language
                ConfigActionSet actionSet = ConfigActionSet.EMPTY;
                AppCore engine = AppCore.getInstance();
                ActionImpl updateAction = new ActionImpl();
                updateAction.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
                updateAction.value = ServiceRequest.RequestType.REQUEST_CHANGE_CUSTOMER_LANGUAGE.getMethodName();
                String language2 = UtilsKt.translateLocalizedKey(oldLanguage, false);
                ContentValues clientMapping = new ContentValues();
                clientMapping.put("languageCode", language2);
                // No request is sent when the engine has no eventLog or no executor is created.
                // Otherwise the call runs on the AsyncTask thread pool with languageCode as its
                // only content value.
                AbstractConfigHandler dispatcher = engine.eventLog;
                AsyncTask task;
                if (dispatcher != null) {
                    ConfigActionSet config = new ConfigActionSet(updateAction, actionSet.getActionDone(), actionSet.getActionFailed());
                    task = dispatcher.createActionExecutor(config, null, ctx);

                } else {
                    task = null;
                }
                if (task != null) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ContentValues[]{clientMapping});
                }
            }
        }
    }

    /**
     * Only the first name decides availability: a surname alone, or two null names, leaves
     * CUSTOMER_NAME unavailable. The field is notified and its request completed in every case.
     */
    public void updateCustomerName(String customerFirstName, String customerSecondName, ConfigActionSet callingAction) {
        String firstName = UtilsKt.nullToEmpty(customerFirstName);
        String surname = UtilsKt.nullToEmpty(customerSecondName);
        AppManager instance = AppManager.getInstance();
        ClickState dataHandler = instance.dataHandler;
        if (TextUtils.isEmpty(firstName)) {
            dataHandler.setFieldState(FieldListener.ProfileField.CUSTOMER_NAME, FieldListener.LoadState.UNAVAILABLE);
        } else {
            dataHandler.setFieldState(FieldListener.ProfileField.CUSTOMER_NAME, FieldListener.LoadState.AVAILABLE);
            instance.analyticsTracker.hasEntry(UtilsKt.nullToEmpty(firstName));
            instance.analyticsTracker.isBlocked(UtilsKt.nullToEmpty(surname));
            String.format("%s %s", new Object[]{UtilsKt.nullToEmpty(firstName), UtilsKt.nullToEmpty(surname)}).trim();
        }
        dataHandler.notifyFieldUpdated(FieldListener.ProfileField.CUSTOMER_NAME);
        dataHandler.completeFieldRequest(FieldListener.ProfileField.CUSTOMER_NAME);
    }
}
