package app.request.payment;

import app.service.ServiceRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Removes an organization beneficiary by short code.
 */
public class DeleteOrganizationBeneficiaryRequest extends CustomerAppRequest {

    @SerializedName("shortCode")
    public String shortCode;

    public DeleteOrganizationBeneficiaryRequest(String shortCode) {
        this.shortCode = shortCode;
    }

    @Override
    public String toJson() {
        // The body is the toString() text, so editing toString() changes what is sent. A null
        // short code appears as the text "null".
        return toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.REQUEST_DELETE_ORGANIZATION_BENEFICIARY;
    }

    @Override
    public String toString() {
        return String.format("{\"DeleteOrganizationBeneficiaryRequest\":{\"shortCode\":\"%s\"}, %s}", shortCode, super.toString());
    }
}
