/*
 * Carries a beneficiary's MSISDN and reference for adding a customer beneficiary. toJson reuses
 * toString, so the body is the two fields under the class key followed by the superclass block.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** App own request for adding a customer beneficiary */
public class AddCustomerBeneficiaryRequest extends CustomerAppRequest {
    @SerializedName("beneficiaryMsisdn") public String beneficiaryMsisdn;
    @SerializedName("beneficiaryReference") public String beneficiaryReference;

    public AddCustomerBeneficiaryRequest(String beneficiaryMsisdn, String beneficiaryReference) {
        this.beneficiaryMsisdn = beneficiaryMsisdn;
        this.beneficiaryReference = beneficiaryReference;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_ADD_CUSTOMER_BENEFICIARY;
    }

    @Override
    public String toString() {
        // Values are inserted as given, so a null field appears as the text null in quotes, for
        // example "beneficiaryReference":"null".
        return String.format("{\"AddCustomerBeneficiaryRequest\":{\"beneficiaryMsisdn\":\"%s\", \"beneficiaryReference\":\"%s\"}, %s}",
                beneficiaryMsisdn,
                beneficiaryReference, super.toString());
    }

}
