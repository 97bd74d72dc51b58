package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.TransactionStatusResponse;
import app.network.sdk.event.RequestTransactionEvent;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of a payment (REQUEST_TRANSACTION, PAY_PERSON, CUSTOMER_INDIVIDUAL_PAYMENT): besides the call log and the error redirects of
 * WitSdkListener, it posts the outcome as a RequestTransactionEvent under the request's id.
 */
public class RequestTransactionSdkListener extends WitSdkListener {

    public RequestTransactionSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "RequestTransactionSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().post(new RequestTransactionEvent(requestTag,
                response instanceof TransactionStatusResponse ? (TransactionStatusResponse) response : null));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new RequestTransactionEvent(requestTag, errorCode, errorMessage));
        super.handleFailure(errorCode, errorMessage);
    }
}
