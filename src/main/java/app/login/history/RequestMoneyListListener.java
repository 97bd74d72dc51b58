/*
 * Forwards the result of a money-request list call as a sticky RequestMoneyListEvent on the
 * default EventBus. On success the event carries the requests from the payload; on failure it
 * carries a null list and the error code. Failures here do not pass through handleError.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.customer.response.payload.GetRequestsResponse;
import app.fcm.json.response.BaseResponse;
import app.service.ServiceRequest;
import app.sdk.listener2.WitSdkListener;
import app.sms.channel.event.RequestMoneyListEvent;

public class RequestMoneyListListener extends WitSdkListener {

    public RequestMoneyListListener(
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "RequestMoneyListListener";
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        // Because the event is sticky, subscribers that register after it was posted still receive
        // it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RequestMoneyListEvent(null, errorCode));
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        GetRequestsResponse response = (GetRequestsResponse) baseResponse;
        // The error slot is null, which tells this event apart from a failure.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RequestMoneyListEvent(response.payload.getRequests(), null));
    }
}
