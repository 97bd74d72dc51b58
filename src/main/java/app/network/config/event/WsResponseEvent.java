package app.network.config.event;

/**
 * The answer of a web service call (a CALL_WEB_SERVICE action, WsExecutorTask), posted on the
 * EventBus: the response body as text, null when no body arrived.
 */
public class WsResponseEvent {

    public final String response;

    public WsResponseEvent(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
