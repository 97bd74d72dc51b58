/*
 * Carries the bill reference number, beneficiary reference and short code used to add an
 * organization as a beneficiary. toJson returns toString, so the body is these three values under
 * the class key, followed by the block built by the superclass.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** App own request for adding an organization beneficiary */
public class AddOrganizationBeneficiaryRequest extends CustomerAppRequest {
    @SerializedName("billReferenceNum") public String billReferenceNum;
    @SerializedName("beneficiaryReference") public String beneficiaryReference;
    @SerializedName("shortCode") public String shortCode;

    public AddOrganizationBeneficiaryRequest(String billReferenceNum, String beneficiaryReference,
                                             String shortCode) {
        this.billReferenceNum = billReferenceNum;
        this.beneficiaryReference = beneficiaryReference;
        this.shortCode = shortCode;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_ADD_ORGANIZATION_BENEFICIARY;
    }

    @Override
    public String toString() {
        // A null field prints as the text null in quotes, for example "shortCode":"null".
        return String.format("{\"AddOrganizationBeneficiaryRequest\":{\"billReferenceNum\":\"%s\", \"beneficiaryReference\":\"%s\", "
                +"\"shortCode\":\"%s\"}, %s}",
                billReferenceNum,
                beneficiaryReference,
                shortCode, super.toString());
    }
}
