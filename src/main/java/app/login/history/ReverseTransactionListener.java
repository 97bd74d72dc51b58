/*
 * Reports the result of a transaction reversal as a WalletEvent posted on the default EventBus. A
 * failure first runs handleError, then posts the error code and message along with the pending
 * values of the client held in transaction. A success posts the typed response with those values.
 * The posts are not sticky, so only subscribers already registered receive them.
 */
package app.login.history;

import android.content.ContentValues;
import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.customer.response.payload.ReverseTransactionResponse;
import app.fcm.json.response.BaseResponse;
import app.sdk.request.base.AbstractSdkClient;
import app.service.ServiceRequest;
import app.sdk.listener2.WitSdkListener;
import app.sms.channel.event.WalletEvent;

public class ReverseTransactionListener extends WitSdkListener {

    public ReverseTransactionListener(
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "ReverseTransactionListener";
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);

        // Empty default, so the event's values are not null when transaction is null.
        ContentValues contentValues = new ContentValues();
        if (this.transaction != null) {
            // When transaction is present, its pending values replace the empty default.
            contentValues = ((AbstractSdkClient) this.transaction).pendingValues;
        }

        // A plain post, unlike the sticky post used for the request list, so late subscribers miss
        // it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WalletEvent(errorCode, errorMessage, contentValues));
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        ReverseTransactionResponse baseResponse = (ReverseTransactionResponse)response;
        org.greenrobot.eventbus.EventBus.getDefault().post(new WalletEvent(baseResponse, ((AbstractSdkClient) this.transaction).pendingValues));
    }
}
