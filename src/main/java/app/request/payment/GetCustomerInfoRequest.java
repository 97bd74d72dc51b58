/*
 * Requests customer details. toJson returns toString, which nests the common block from the base
 * class under the type key.
 */
package app.request.payment;

import androidx.annotation.NonNull;

import app.service.ServiceRequest.RequestType;
import app.sdk.request.models.BaseRequest;
import com.google.gson.annotations.SerializedName;

/** Request to get customer details */
public class GetCustomerInfoRequest extends BaseRequest {
    @SerializedName("msisdn") public String msisdn;

    public GetCustomerInfoRequest() {}

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_CUSTOMER_INFO;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"SpOperatorGetCustomerInfoRequest\":{%s}}",
                super.toString());
    }

    /**
     * Runs the base no-argument constructor just like the one above; the marker is not read.
     */
    public GetCustomerInfoRequest(GetCustomerInfoRequestMarker marker) {}

    /** Copies the headers and msisdn of another request. */
    public GetCustomerInfoRequest(GetCustomerInfoRequest other, GetCustomerInfoRequestMarker marker) {
        // Uses the five-argument base constructor, so the copy keeps the source's token and
        // request id instead of creating new ones. Transient fields such as extraValues are not
        // copied.
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        msisdn = other.msisdn;
    }
}
