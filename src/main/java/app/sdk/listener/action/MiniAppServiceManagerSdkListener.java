package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.MiniAppServiceManagerResponse;
import app.home.content.MiniAppResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.sms.channel.event.ListEvent;

/**
 * The listener of the mini app catalogue (MINI_APP_SERVICE_MANAGER): the catalogue's mini apps, or
 * the error code with none, are posted sticky as a ListEvent.Success for MiniAppServiceManager,
 * which stores them. The catalogue loads in the background, so a failure opens no error screen.
 */
public class MiniAppServiceManagerSdkListener extends WitSdkListener {

    public MiniAppServiceManagerSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "MiniAppServiceManagerSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        MiniAppServiceManagerResponse.MiniAppPayload payload = response instanceof MiniAppServiceManagerResponse
                ? ((MiniAppServiceManagerResponse) response).payload : null;
        List<MiniAppResponse> miniApps = payload == null || payload.miniAppResponses == null
                ? new ArrayList<>() : payload.miniAppResponses;
        EventBus.getDefault().postSticky(new ListEvent.Success(miniApps, null));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new ListEvent.Success(new ArrayList<>(), errorCode == null ? "" : errorCode));
    }
}
