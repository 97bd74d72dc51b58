package app.mobile.money.sdk.service.remote.client.request;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request for the bundle offer of a receiver and short code (GET_BUNDLE_OFFER). */
public class UpsellOfferRequest extends BaseRequest {
    @SerializedName("receiver") public String receiver;
    @SerializedName("shortCode") public String shortCode;

    public UpsellOfferRequest(String receiver, String shortCode) {
        this.receiver = receiver;
        this.shortCode = shortCode;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.GET_BUNDLE_OFFER;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"UpsellOfferRequest\":{\"receiver\":\"%s\", \"shortCode\":\"%s\"}, %s}", receiver, shortCode, super.toString());
    }
}
