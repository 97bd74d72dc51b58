package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.BundleTransactionResponse;
import app.network.sdk.event.BundleTransactionEvent;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of a bundle purchase (BUNDLES_TRANSACTION): besides the call log and the error
 * redirects of WitSdkListener, it posts the outcome as a BundleTransactionEvent under the
 * request's id.
 */
public class BundleTransactionSdkListener extends WitSdkListener {

    public BundleTransactionSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "BundleTransactionSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().post(new BundleTransactionEvent(requestTag,
                response instanceof BundleTransactionResponse ? (BundleTransactionResponse) response : null, null));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new BundleTransactionEvent(requestTag, null, errorCode));
        super.handleFailure(errorCode, errorMessage);
    }
}
