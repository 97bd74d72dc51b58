/*
 * Looks up a customer's beneficiaries and has no fields of its own; the body sent is toString's
 * text, an empty object under LookupCustomerBeneficiary followed by the parent's string.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;

public class LookupCustomerBeneficiaryRequest extends CustomerAppRequest {

    @Override
    public String toJson() {
        return  toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY;
    }

    @Override
    public String toString() {
        return String.format("{\"LookupCustomerBeneficiary\":{}, %s}",
                super.toString());
    }
}
