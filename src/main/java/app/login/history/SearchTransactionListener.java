package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.customer.response.payload.ReceiptResponse2;
import app.fcm.json.response.BaseResponse;
import app.service.ServiceRequest;
import app.sdk.listener2.WitSdkListener;
import app.sms.channel.event.ConfigEvent;

public class SearchTransactionListener extends WitSdkListener {

    public SearchTransactionListener(
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "SearchTransactionListener";
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        // handleError runs before the ConfigEvent carrying the error code and message is built.
        handleError(errorCode);

        a0.b.a.c.b().j(new ConfigEvent(errorCode, errorMessage));
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        ReceiptResponse2 baseResponse = (ReceiptResponse2)response;
        // A success sends the whole response in a ConfigEvent, with no pending values attached.
        a0.b.a.c.b().j(new ConfigEvent(baseResponse));
    }
}
