package app.mobile.client.manager.data.events;

/**
 * The customer's KYC data (GET_CUSTOMER_KYC), posted sticky for the PIN reset screen. Both values
 * are null when the server sent none.
 */
public class GetCustomerKycEvent {

    public final String customerId;
    public final String customerName;

    public GetCustomerKycEvent(String customerId, String customerName) {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    @Override
    public String toString() {
        return String.format("GetCustomerKycEvent{customerId=%s, customerName=%s}", customerId, customerName);
    }
}
