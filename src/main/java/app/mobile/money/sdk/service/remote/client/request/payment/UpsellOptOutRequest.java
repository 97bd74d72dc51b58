package app.mobile.money.sdk.service.remote.client.request.payment;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to stop the bundle offers to an MSISDN (BUNDLE_OFFER_OPT_OUT). */
public class UpsellOptOutRequest extends BaseRequest {
    @SerializedName("msisdn") public String msisdn;

    public UpsellOptOutRequest(String msisdn) {
        this.msisdn = msisdn;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.BUNDLE_OFFER_OPT_OUT;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"UpsellOptOutRequest\":{\"msisdn\":\"%s\"}, %s}", msisdn, super.toString());
    }
}
