package app.sms.channel.event;

/**
 * The answer to the change-PIN request, posted sticky for the PIN pad's view model.
 */
public class ChangeCustomerPinEvent {

    public final boolean success;
    public final String errorCode;
    public final String errorDescription;

    /**
     * The PIN was changed; the error fields are empty.
     */
    public ChangeCustomerPinEvent() {
        success = true;
        errorCode = "";
        errorDescription = "";
    }

    public ChangeCustomerPinEvent(String errorCode, String errorDescription) {
        success = false;
        this.errorCode = errorCode == null ? "" : errorCode;
        this.errorDescription = errorDescription == null ? "" : errorDescription;
    }

    @Override
    public String toString() {
        return String.format("ChangeCustomerPinEvent{success=%s, errorCode=%s, errorDescription=%s}", success, errorCode, errorDescription);
    }
}
