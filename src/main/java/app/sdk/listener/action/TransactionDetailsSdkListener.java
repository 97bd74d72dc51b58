package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of a transaction details call: besides the call log and the error redirects of
 * WitSdkListener, it posts the outcome as a TransactionDetailsEvent for the screen that asked.
 */
public class TransactionDetailsSdkListener extends WitSdkListener {

    public TransactionDetailsSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "TransactionDetailsSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().post(new TransactionDetailsEvent(requestTag, "", "", response));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new TransactionDetailsEvent(requestTag, errorCode, errorMessage, null));
        super.handleFailure(errorCode, errorMessage);
    }

    /**
     * The outcome of one transaction details call; errorCode is empty on success, and response is
     * null on failure.
     */
    public static class TransactionDetailsEvent {
        public final String requestId;
        public final String errorCode;
        public final String errorMessage;
        public final BaseResponse response;

        public TransactionDetailsEvent(String requestId, String errorCode, String errorMessage,
                BaseResponse response) {
            this.requestId = requestId;
            this.errorCode = errorCode == null ? "" : errorCode;
            this.errorMessage = errorMessage == null ? "" : errorMessage;
            this.response = response;
        }

        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            return String.format("TransactionDetailsEvent{requestId=%s, errorCode=%s, errorMessage=%s}", requestId, errorCode, errorMessage);
        }
    }
}
