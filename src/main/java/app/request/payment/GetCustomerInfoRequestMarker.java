package app.request.payment;

/**
 * Parameter type that tells GetCustomerInfoRequest's marker constructors apart from its others;
 * it carries nothing, and callers pass null.
 */
public final class GetCustomerInfoRequestMarker {
    private GetCustomerInfoRequestMarker() {
    }
}
