package app.sdk.listener.action;

/**
 * The answer to the account activation (new PIN, start PIN and date of birth), posted sticky for
 * the PIN pad's view model.
 */
public class ActivateCustomerResultEvent {

    public final boolean success;
    public final String errorCode;
    public final String errorDescription;

    /**
     * The account is active; the error fields are empty.
     */
    public ActivateCustomerResultEvent() {
        success = true;
        errorCode = "";
        errorDescription = "";
    }

    public ActivateCustomerResultEvent(String errorCode, String errorDescription) {
        success = false;
        this.errorCode = errorCode == null ? "" : errorCode;
        this.errorDescription = errorDescription == null ? "" : errorDescription;
    }

    @Override
    public String toString() {
        return String.format("ActivateCustomerResultEvent{success=%s, errorCode=%s, errorDescription=%s}", success, errorCode, errorDescription);
    }
}
