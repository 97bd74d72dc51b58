/*
 * Looks up an organization's beneficiaries and has no fields of its own; the body sent is
 * toString's text, an empty object under LookupOrganizationBeneficiaryRequest followed by the
 * parent's string.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;

public class LookupOrganizationBeneficiaryRequest extends CustomerAppRequest {

    @Override
    public String toJson() {
        return  this.toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY;
    }

    @Override
    public String toString() {
        return String.format("{\"LookupOrganizationBeneficiaryRequest\":{}, %s}",
                super.toString());
    }
}
