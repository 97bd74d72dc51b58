package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.client.core.data.helper.event.GetCustomerInfoEvent;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.CustomerDataResponse;
import app.sdk.listener2.WitSdkListener;
import app.config.transaction.TransactionReporter;
import app.config2.AppCore;
import app.service.ServiceRequest;

/**
 * The listener of a customer info request (GET_CUSTOMER_INFO): posts the sticky
 * GetCustomerInfoEvent the activation screens wait for, with the customer's data when the call
 * succeeded and the server's error code when it did not.
 */
public class CustomerInfoSdkListener extends WitSdkListener {

    public CustomerInfoSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "CustomerInfoSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        CustomerDataResponse.CustomerDataPayload payload = response instanceof CustomerDataResponse
                ? ((CustomerDataResponse) response).payload : null;
        EventBus.getDefault().postSticky(new GetCustomerInfoEvent(payload != null && payload.customerBasicData != null,
                payload == null ? null : payload.customerBasicData, null));
        // The answer carries the customer's trust level (the tier): it is stored for the profile.
        TransactionReporter settings = AppCore.getInstance().dataStore;
        if (settings != null && payload != null && payload.customerBasicData != null) {
            settings.updateCustomerSettings(null, payload.customerBasicData.getTrustLevel(), ConfigActionSet.EMPTY);
        }
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new GetCustomerInfoEvent(false, null, errorCode));
        super.handleFailure(errorCode, errorMessage);
    }
}
