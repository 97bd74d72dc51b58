/*
 * Queries KYC details for a target MSISDN on behalf of a sender MSISDN. The request body is the
 * same text that toString produces, with both numbers nested under the class name and the base
 * string appended.
 */
package app.request.payment;

import android.text.TextUtils;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

public class InteroperabilityKycRequest extends BaseRequest {

    @SerializedName("msisdn") public String msisdn;
    @SerializedName("targetMsisdn") public String targetMsisdn;

    public InteroperabilityKycRequest(final String requestId, String msisdn, String targetMsisdn) {
        this.msisdn = msisdn;
        this.targetMsisdn = targetMsisdn;
        // A null or empty requestId keeps whatever value the base class already holds.
        if (!TextUtils.isEmpty(requestId)) {
            super.requestId = requestId;
        }
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.INTEROPERABILITY_KYC;
    }

    @Override
    public String toString() {
        // A null number prints as the quoted text null.
        return String.format("{\"InteroperabilityKycRequest\":{\"msisdn\":\"%s\", " +
                        "\"targetMsisdn\":\"%s\"}, %s}",
                this.msisdn,
                this.targetMsisdn,
                super.toString());
    }
}
