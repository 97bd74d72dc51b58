/*
 * Turns the outcome of a transaction search into a SearchTransactionEvent on the default EventBus.
 * The event holds a request id, the response and an error code. A success fills the first two from
 * the ReceiptResponse2 and leaves the code null. A failure leaves both null and fills only the
 * code.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.customer.response.payload.ReceiptResponse2;
import app.fcm.json.response.BaseResponse;
import app.service.ServiceRequest;
import app.sdk.listener2.WitSdkListener;
import app.network.sdk.event.SearchTransactionEvent;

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
        // handleError runs before the event carrying the error code is built.
        handleError(errorCode);

        // The two leading nulls mark this as a failure event; only the code is passed on, not the
        // error message.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SearchTransactionEvent(null, null, errorCode));
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        // The request id comes from the response itself, not from any field of this listener.
        ReceiptResponse2 baseResponse = (ReceiptResponse2)response;
        // A success sends the whole response, with no pending values attached.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SearchTransactionEvent(baseResponse.requestId, baseResponse, null));
    }
}
