/*
 * Holds a config action set and an activity host, and turns them into an action task through a
 * shared utility. A static mapper gives config actions short names for reporting. Every helper
 * starts with the empty action set and no host, whatever builder is passed.
 */
package app.config;

import android.content.ContentValues;
import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config3.ActivityHost;
import app.sdk.wit.request.ConfigActionTask;
import app.service.ConfigUtils;
import app.service.ServiceRequest;
import app.util.UtilsKt;

public class ConfigHelper {

    public ConfigActionSet actionSet;
    public ActivityHost session;

    public ConfigHelper(Builder builder) {
        new ContentValues();
        new ContentValues();
        this.actionSet = ConfigActionSet.EMPTY;
        this.session = null;
    }

    /** Nothing to set yet: every helper starts the same. */
    public static class Builder {
    }

    /**
     * With the default fields, the utility gets the empty action set and a null host.
     */
    public ConfigActionTask buildResponse(Context context) {
        return UtilsKt.getActionTask(actionSet, session, context);
    }

    /**
     * The order of checks matters: an activation-token action is "LOGIN" before any method-name
     * match. Otherwise the balance query gives "GET_BALANCE", the transaction request gives
     * "PAYMENT_TRANSACTION", and anything else gives "UNDEFINED".
     */
    public static String mapAction(ConfigAction action) {
        final String actionName = action.getValue();
        final String res;
        if (ConfigUtils.isActivationTokenSent(action)) {
            res = "LOGIN";
        } else if (ServiceRequest.RequestType.QUERY_CUSTOMER_BALANCE.getMethodName().equals(actionName)) {
            res = "GET_BALANCE";
        } else if (ServiceRequest.RequestType.REQUEST_TRANSACTION.getMethodName().equals(actionName)) {
            res = "PAYMENT_TRANSACTION";
        } else {
            res = "UNDEFINED";
        }
        return res;
    }
}
