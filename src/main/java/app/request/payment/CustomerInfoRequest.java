package app.request.payment;

import app.service.ServiceRequest;

/**
 * Carries only the inherited sender, PIN and app version.
 */
public class CustomerInfoRequest extends CustomerAppRequest {

    @Override
    public String toJson() {
        // The body is the toString() text, so editing toString() changes what is sent.
        return toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.QUERY_CUSTOMER_INFO;
    }

    @Override
    public String toString() {
        return String.format("{\"GetCustomerInfoRequest\":{}, %s}", super.toString());
    }
}
