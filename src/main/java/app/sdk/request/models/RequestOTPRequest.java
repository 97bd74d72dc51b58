package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to send an OTP to the customer for this device (REQUEST_OTP). */
public class RequestOTPRequest extends BaseRequest {
    @SerializedName("msisdn") public String msisdn;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public RequestOTPRequest(Context context) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public RequestOTPRequest(RequestOTPRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        msisdn = other.msisdn;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.REQUEST_OTP;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"RequestOTPRequest\":{\"msisdn\":\"%s\"}, %s}", msisdn, super.toString());
    }
}
