package app.mobile.money.sdk.service.remote.client.request;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Sends the token an SMS brought back to the gateway, for the MSISDN information (MSISDN_INFO). */
public class SmsTokenRequest extends BaseRequest {
    @SerializedName("smsRequestId") public String smsRequestId;
    @SerializedName("smsToken") public String smsToken;
    @SerializedName("timestamp") public String timestamp;

    public SmsTokenRequest(String smsRequestId, String smsToken, String timestamp) {
        this.smsRequestId = smsRequestId;
        this.smsToken = smsToken;
        this.timestamp = timestamp;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.MSISDN_INFO;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"SmsTokenRequest\":{\"smsRequestId\":\"%s\", \"smsToken\":\"%s\", \"timestamp\":\"%s\"}, %s}", smsRequestId, smsToken, timestamp, super.toString());
    }
}
