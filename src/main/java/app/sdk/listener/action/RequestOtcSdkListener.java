package app.sdk.listener.action;

import android.content.Context;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.client.core.data.helper.event.OTCRequestEvent;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.RequestOtcResponse;
import app.manager.AppManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of the off-net one-time code request (REQUEST_OTC). The code itself comes by SMS
 * (SmsOtpReceiver posts it); this keeps the device id the backend gives this device as its
 * activation key ("actkey", which VALIDATE_OTC names), and posts OTCRequestEvent(false) when the
 * code cannot be sent, so the activation counts a failed attempt.
 */
public class RequestOtcSdkListener extends WitSdkListener {

    public RequestOtcSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "RequestOtcSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        RequestOtcResponse.RequestOtcPayload payload = response instanceof RequestOtcResponse
                ? ((RequestOtcResponse) response).payload : null;
        if (payload == null || !payload.success) {
            EventBus.getDefault().post(new OTCRequestEvent(false, null));
            return;
        }
        if (!TextUtils.isEmpty(payload.deviceId)) {
            AppManager.getInstance().getStorageManager().saveSetting("actkey", payload.deviceId);
        }
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new OTCRequestEvent(false, null));
        super.handleFailure(errorCode, errorMessage);
    }
}
