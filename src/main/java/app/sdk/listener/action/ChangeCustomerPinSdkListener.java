package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.sms.channel.event.ChangeCustomerPinEvent;

/**
 * The listener of the change-PIN request: besides what WitSdkListener does, it posts the outcome
 * sticky as a ChangeCustomerPinEvent, which the PIN pad's view model waits for.
 */
public class ChangeCustomerPinSdkListener extends WitSdkListener {

    public ChangeCustomerPinSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "ChangeCustomerPinSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().postSticky(new ChangeCustomerPinEvent());
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new ChangeCustomerPinEvent(errorCode, errorMessage));
        super.handleFailure(errorCode, errorMessage);
    }
}
