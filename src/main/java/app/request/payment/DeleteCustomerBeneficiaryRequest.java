package app.request.payment;

import app.service.ServiceRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Removes a customer beneficiary by MSISDN.
 */
public class DeleteCustomerBeneficiaryRequest extends CustomerAppRequest {

    @SerializedName("beneficiaryMsisdn")
    public String beneficiaryMsisdn;

    public DeleteCustomerBeneficiaryRequest(String beneficiaryMsisdn) {
        this.beneficiaryMsisdn = beneficiaryMsisdn;
    }

    @Override
    public String toJson() {
        // The body is the toString() text, so editing toString() changes what is sent. A null
        // MSISDN appears as the text "null".
        return toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.REQUEST_DELETE_CUSTOMER_BENEFICIARY;
    }

    @Override
    public String toString() {
        return String.format("{\"DeleteCustomerBeneficiaryRequest\":{\"beneficiaryMsisdn\":\"%s\"}, %s}", beneficiaryMsisdn, super.toString());
    }
}
