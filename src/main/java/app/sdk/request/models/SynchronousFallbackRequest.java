package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Asks the gateway for the result of an earlier request whose push did not arrive (REQUEST_FALLBACK). */
public class SynchronousFallbackRequest extends BaseRequest {
    @SerializedName("fallbackRequestId") public String fallbackRequestId;

    public SynchronousFallbackRequest(String fallbackRequestId) {
        this.fallbackRequestId = fallbackRequestId;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.REQUEST_FALLBACK;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"SynchronousFallbackRequest\":{\"fallbackRequestId\":\"%s\"}, %s}", fallbackRequestId, super.toString());
    }
}
