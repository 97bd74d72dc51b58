package app.sdk.request.base;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.model.ActionImpl;
import app.config2.AppConfig;
import app.config2.AppCore;
import app.sdk.wit.request.ConfigActionTask;
import app.service.ServiceRequest.RequestType;
import app.service.base.AbstractConfigHandler;

/**
 * The customer-profile requests that the post-login task sends through the SDK client (its
 * client): the customer's name (KYC) and the customer info with the trust level. Each goes out as
 * an INVOKE_SDK_METHOD action with the done and failed actions of actionSet; the answer arrives
 * through the request's listener.
 */
public class CustomerProfileRequests {

    /** Asks for the name (KYC) of the customer msisdn. */
    public void doInit(String msisdn, ConfigActionSet actionSet) {
        send(RequestType.GET_CUSTOMER_KYC, msisdn, actionSet);
    }

    /** Asks for the logged-in customer's info, which carries the trust level. */
    public void fetchTrustLevel(ConfigActionSet actionSet) {
        send(RequestType.GET_CUSTOMER_INFO, AppCore.getInstance().storage == null ? null
                : AppCore.getInstance().storage.getUserName(), actionSet);
    }

    private static void send(RequestType type, String msisdn, ConfigActionSet actionSet) {
        AbstractConfigHandler dispatcher = AppCore.getInstance().eventLog;
        if (dispatcher == null) {
            return;
        }
        ActionImpl action = new ActionImpl();
        action.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
        action.value = type.getMethodName();
        ContentValues values = new ContentValues();
        values.put("msisdn", msisdn);
        ConfigActionTask task = dispatcher.createActionExecutor(
                new ConfigActionSet(action, actionSet.getActionDone(), actionSet.getActionFailed()), null, AppConfig.context);
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values);
        }
    }
}
