package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.language.event.LanguageChangedEvent;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of the change-language request: besides what WitSdkListener does, it posts the
 * backend's answer as a LanguageChangedEvent, which the language chooser waits for.
 */
public class ChangeCustomerLanguageSdkListener extends WitSdkListener {

    public ChangeCustomerLanguageSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "ChangeCustomerLanguageSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().post(new LanguageChangedEvent());
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new LanguageChangedEvent(errorCode, errorMessage));
        super.handleFailure(errorCode, errorMessage);
    }
}
