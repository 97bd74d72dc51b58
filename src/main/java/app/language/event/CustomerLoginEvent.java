package app.language.event;

/**
 * The answer to the login (the balance query sent with the typed PIN), posted sticky for the PIN
 * pad's view model.
 */
public class CustomerLoginEvent {

    public final boolean success;
    public final String errorCode;
    public final String message;

    /**
     * The PIN was accepted; the error fields are empty.
     */
    public CustomerLoginEvent() {
        success = true;
        errorCode = "";
        message = "";
    }

    /**
     * The login failed with the server's code and message (the message is kept as the call log's
     * reason).
     */
    public CustomerLoginEvent(String errorCode, String message) {
        success = false;
        this.errorCode = errorCode == null ? "" : errorCode;
        this.message = message == null ? "" : message;
    }

    @Override
    public String toString() {
        return String.format("CustomerLoginEvent{success=%s, errorCode=%s, message=%s}", success, errorCode, message);
    }
}
