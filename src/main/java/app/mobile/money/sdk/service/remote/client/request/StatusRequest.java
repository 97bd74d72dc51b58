package app.mobile.money.sdk.service.remote.client.request;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request for the status of this device's MSISDN association (MSISDN_ASSOCIATION). */
public class StatusRequest extends BaseRequest {

    public StatusRequest() {
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.MSISDN_ASSOCIATION;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"StatusRequest\":{}, %s}", super.toString());
    }
}
