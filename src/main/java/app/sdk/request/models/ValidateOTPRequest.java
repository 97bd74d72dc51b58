package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to validate the OTP sent to the customer for this device (VALIDATE_OTP). */
public class ValidateOTPRequest extends BaseRequest {
    @SerializedName("msisdn") public String msisdn;
    @SerializedName("otp") public String otp;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public ValidateOTPRequest(Context context) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public ValidateOTPRequest(ValidateOTPRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        msisdn = other.msisdn;
        otp = other.otp;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.VALIDATE_OTP;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ValidateOTPRequest\":{\"msisdn\":\"%s\", \"otp\":\"%s\"}, %s}", msisdn, otp, super.toString());
    }
}
