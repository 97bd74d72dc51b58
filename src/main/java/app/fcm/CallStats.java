package app.fcm;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The packets of multi-packet FCM responses, kept by requestId until every packet has arrived;
 * then joinPayloads gives the whole payload, the packets in their numbered order.
 */
public class CallStats {

    /** The packets received so far for one request. */
    public static final class Stats {
        /** How many packets the response has. */
        public final int count;
        /** The packets received, by packet number (from 1). */
        public final Map<Integer, String> codes = new TreeMap<>();

        public Stats(int count) {
            this.count = count;
        }
    }

    /** The packets of each pending response, by requestId. */
    public final Map<String, Stats> items = new ConcurrentHashMap<>();

    /**
     * Keeps packet packetNumber of the response to requestId; a repeated packet replaces the
     * earlier copy.
     */
    public void addPayload(String requestId, String payload, int totalPackets, int packetNumber) {
        Stats stats = items.get(requestId);
        if (stats == null) {
            stats = new Stats(totalPackets);
            items.put(requestId, stats);
        }
        synchronized (stats) {
            stats.codes.put(packetNumber, payload == null ? "" : payload);
        }
    }

    /** The packets held for requestId, or null when there are none. */
    public Stats getStats(String requestId) {
        return items.get(requestId);
    }

    /** The packets held for requestId joined in packet order; "" when there are none. */
    public String joinPayloads(String requestId) {
        Stats stats = items.get(requestId);
        if (stats == null) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        synchronized (stats) {
            for (String payload : stats.codes.values()) {
                joined.append(payload);
            }
        }
        return joined.toString();
    }

    /** Drops the packets held for requestId. */
    public void removePayloadList(String requestId) {
        if (requestId != null) {
            items.remove(requestId);
        }
    }
}
