/*
 * Builds a "Connection Status" analytics event; the status and network description are stored
 * upper-cased, with null turned into an empty value.
 */
package app.analytics.events;

import app.analytics.event.BaseEvent;
import app.util.UtilsKt;

public class ConnectionStatusEvent extends BaseEvent {

    public ConnectionStatusEvent(String status, String networkDesc) {
        super("Connection Status");
        putParameter("Status", UtilsKt.nullToEmpty(status).toUpperCase());
        putParameter("Network Desc", UtilsKt.nullToEmpty(networkDesc).toUpperCase());
    }
}
