package app.request.payment;

import app.service.ServiceRequest;
import app.sdk.request.models.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Extends BaseRequest directly, so no PIN or app version is attached.
 */
public class CustomerKycRequest extends BaseRequest {

    @SerializedName("msisdn")
    public String msisdn;

    public CustomerKycRequest() {
    }

    /**
     * Only code inside CustomerKycRequest can create an AccessMarker, so callers elsewhere can
     * pass only null.
     */
    public CustomerKycRequest(AccessMarker tag) {
    }

    public CustomerKycRequest(CustomerKycRequest r, AccessMarker tag) {
        // Copies the base fields through super, then the MSISDN.
        super(r.deviceType, r.token, r.appId, r.requestId, r.commandId);
        this.msisdn = r.msisdn;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.GET_CUSTOMER_KYC;
    }

    @Override
    public String toString() {
        return String.format("{\"GetCustomerKycRequest\":{%s}}", super.toString());
    }

    /**
     * Its private constructor limits instances to code inside CustomerKycRequest.
     */
    public static final class AccessMarker {
        private AccessMarker() { }
    }
}
