package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.client.core.data.helper.event.OTCValidateEvent;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.OtpVerifyResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of the off-net one-time code check (VALIDATE_OTC): posts the sticky OTCValidateEvent
 * OttActivationActivity waits for, with the lock time (seconds) the backend reports once too many
 * wrong codes were sent.
 */
public class ValidateOtcSdkListener extends WitSdkListener {

    public ValidateOtcSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "ValidateOtcSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        OtpVerifyResponse.OtpVerifyPayload payload = response instanceof OtpVerifyResponse
                ? ((OtpVerifyResponse) response).payload : null;
        boolean success = payload != null && Boolean.TRUE.equals(payload.success);
        EventBus.getDefault().postSticky(new OTCValidateEvent(success, payload == null ? null : payload.remainingTime));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new OTCValidateEvent(false, null));
        super.handleFailure(errorCode, errorMessage);
    }
}
