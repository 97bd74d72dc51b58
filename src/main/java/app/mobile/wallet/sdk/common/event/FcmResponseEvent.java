package app.mobile.wallet.sdk.common.event;

/**
 * An FCM data message that no waiting request claimed, posted on the EventBus for the handler
 * that its requestId names: the data map as JSON text, and the requestId (null when it has none).
 */
public class FcmResponseEvent {

    public final String response;
    public final String requestId;

    public FcmResponseEvent(String response, String requestId) {
        this.response = response;
        this.requestId = requestId;
    }
}
