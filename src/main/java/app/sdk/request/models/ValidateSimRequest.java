/*
 * Carries the SIM's IMSI, ICCID and MSISDN for checking the user's SIM card. toJson returns
 * toString, so the body holds the three values under the class key, followed by the base block.
 */
package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request model to verify user's SIM Card. */
public class ValidateSimRequest extends BaseRequest {

    @SerializedName("imsi")
    public String imsi;
    @SerializedName("iccId")
    public String iccid;
    @SerializedName("msisdn")
    public String msisdn;

    public ValidateSimRequest() {}

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.VALIDATE_SIM;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ValidateSimRequest\":{\"imsi\":\"%s\", \"iccid\":\"%s\", \"msisdn\":\"%s\"},"
                        + "%s}", imsi, iccid, msisdn, super.toString());
    }

    /**
     * The context is not read; only the base no-argument constructor runs, which fills the default
     * headers.
     */
    public ValidateSimRequest(Context context) {}

    /** Copies the headers and SIM details of another request. */
    public ValidateSimRequest(ValidateSimRequest other, ValidateSimRequestMarker marker) {
        // Keeps the source's headers, including its request id, because the five-argument base
        // constructor creates nothing new.
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        iccid = other.iccid;
        imsi = other.imsi;
        msisdn = other.msisdn;
    }
}
