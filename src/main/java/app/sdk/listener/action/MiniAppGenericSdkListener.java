package app.sdk.listener.action;

import android.content.Context;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.sms.channel.event.SessionEvent;
import generic.response.GenericResponse;

/**
 * The listener of a mini app's generic request (MINI_APP_REQUEST_GENERIC): its answer goes back to
 * the page's callback as a SessionEvent, the answer's JSON on success, its error code and message
 * otherwise (an answer that says success false, or a failed call). The mini app shows the error,
 * so no error screen is opened.
 */
public class MiniAppGenericSdkListener extends WitSdkListener {

    /** The page's function that receives the answer. */
    private final String callback;

    public MiniAppGenericSdkListener(String callback, ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "MiniAppGenericSdkListener";
        this.callback = callback == null ? "" : callback;
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        GenericResponse generic = response instanceof GenericResponse ? (GenericResponse) response : null;
        GenericResponse.GenericResponsePayload payload = generic == null ? null : generic.payload;
        if (payload == null || (payload.success && TextUtils.isEmpty(payload.errorCode))) {
            EventBus.getDefault().post(new SessionEvent(true, generic == null ? null : generic.note, null, callback));
        } else {
            String code = TextUtils.isEmpty(payload.errorCode) ? payload.code : payload.errorCode;
            EventBus.getDefault().post(new SessionEvent(false, null, new SessionEvent.ErrorDetail(code, payload.message), callback));
        }
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new SessionEvent(false, null, new SessionEvent.ErrorDetail(errorCode, errorMessage), callback));
    }
}
