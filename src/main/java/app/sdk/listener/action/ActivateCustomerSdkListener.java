package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of an account activation (REQUEST_ACTIVATE_CUSTOMER): posts the sticky
 * ActivateCustomerResultEvent the PIN pad waits for, a success or the server's error code and
 * description.
 */
public class ActivateCustomerSdkListener extends WitSdkListener {

    public ActivateCustomerSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "ActivateCustomerSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().postSticky(new ActivateCustomerResultEvent());
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        // the PIN pad shows the activation error itself
        EventBus.getDefault().postSticky(new ActivateCustomerResultEvent(errorCode, errorMessage));
    }
}
