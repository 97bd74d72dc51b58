package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to validate the one-time code (OTC) of the OTT activation (VALIDATE_OTC). */
public class ValidateOTCRequest extends BaseRequest {
    @SerializedName("otc") public String otc;
    @SerializedName("msisdn") public String msisdn;
    @SerializedName("imsi") public String imsi;
    @SerializedName("iccid") public String iccid;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public ValidateOTCRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public ValidateOTCRequest(ValidateOTCRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        otc = other.otc;
        msisdn = other.msisdn;
        imsi = other.imsi;
        iccid = other.iccid;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.VALIDATE_OTC;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ValidateOTCRequest\":{\"otc\":\"%s\", \"msisdn\":\"%s\", \"imsi\":\"%s\", \"iccid\":\"%s\"}, %s}", otc, msisdn, imsi, iccid, super.toString());
    }
}
