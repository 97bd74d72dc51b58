package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.DynamicScreenResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.sms.channel.event.ReceiptEvent;

/**
 * The listener of a dynamic screen request (DYNAMIC_SCREEN): the screen the backend sent, or the
 * error code, is posted as a ReceiptEvent with the request's id for DynamicScreenViewModel, which
 * shows the error itself.
 */
public class DynamicScreenSdkListener extends WitSdkListener {

    private final String screenRequestId;

    public DynamicScreenSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "DynamicScreenSdkListener";
        this.screenRequestId = requestId;
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        DynamicScreenResponse screen = response instanceof DynamicScreenResponse ? (DynamicScreenResponse) response : null;
        EventBus.getDefault().post(new ReceiptEvent(screenRequestId, screen, screen == null ? "-8" : null));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new ReceiptEvent(screenRequestId, null, errorCode));
    }
}
