package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.CheckTimeResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.wallet.mobile.domain.manager.event.RequestOtpStateChangedEvent;

/**
 * The listener of the fraud-prevention one-time password request (REQUEST_OTP): posts the sticky
 * RequestOtpStateChangedEvent FraudPreventionActivity follows, 1 while the request is under way, 2
 * once the password has been sent (by SMS to the customer's number) and 0 when it could not be, so
 * the resend link is offered again.
 */
public class RequestOtpSdkListener extends WitSdkListener {

    public RequestOtpSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "RequestOtpSdkListener";
        EventBus.getDefault().postSticky(new RequestOtpStateChangedEvent(1));
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        boolean sent = response instanceof CheckTimeResponse && ((CheckTimeResponse) response).payload != null
                && ((CheckTimeResponse) response).payload.success;
        EventBus.getDefault().postSticky(new RequestOtpStateChangedEvent(sent ? 2 : 0));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new RequestOtpStateChangedEvent(0));
        super.handleFailure(errorCode, errorMessage);
    }
}
