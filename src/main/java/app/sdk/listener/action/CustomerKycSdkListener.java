package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.client.core.data.helper.event.OTTGetCustomerKycEvent;
import app.mobile.client.manager.data.events.GetCustomerKycEvent;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.CustomerDetailsResponse;
import app.config.transaction.TransactionReporter;
import app.config2.AppCore;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of a customer KYC request (GET_CUSTOMER_KYC): posts the sticky
 * OTTGetCustomerKycEvent with the customer's date of birth as data and first name as timestamp
 * (the two values the activation stores with the customer), and GetCustomerKycEvent with the first
 * name for the PIN reset; both null when the call failed.
 */
public class CustomerKycSdkListener extends WitSdkListener {

    public CustomerKycSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "CustomerKycSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        CustomerDetailsResponse.CustomerDetailsPayload payload = response instanceof CustomerDetailsResponse
                ? ((CustomerDetailsResponse) response).payload : null;
        EventBus.getDefault().postSticky(payload == null ? new OTTGetCustomerKycEvent(null, null)
                : new OTTGetCustomerKycEvent(payload.dateOfBirth, payload.firstName));
        // the PIN reset's view of the same answer (the KYC answer carries no customer id)
        EventBus.getDefault().postSticky(new GetCustomerKycEvent(null, payload == null ? null : payload.firstName));
        // The answer carries the customer's name: it is stored for the profile (greeting, tier).
        TransactionReporter settings = AppCore.getInstance().dataStore;
        if (settings != null && payload != null) settings.updateCustomerName(payload.firstName, null, ConfigActionSet.EMPTY);
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new OTTGetCustomerKycEvent(null, null));
        EventBus.getDefault().postSticky(new GetCustomerKycEvent(null, null));
        super.handleFailure(errorCode, errorMessage);
    }
}
