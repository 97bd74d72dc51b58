/*
 * Starts a request-money transaction. Callers fill the public fields after using a constructor
 * that sets none of them. toJson then merges the common fields, the buildParams entries and these
 * five fields into a map, drops nulls and serializes the map with org.json. toString only gives a
 * readable form.
 */
package app.request.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** App own request for initiating a request money transaction */
public class RequestMoneyRequest extends CustomerAppRequest {
    @SerializedName("amount") public String amount;
    @SerializedName("receiver") public String receiver;
    @SerializedName("description") public String description;
    @SerializedName("senderName") public String senderName;
    @SerializedName("currency") public String currency;

    public RequestMoneyRequest() {}

    @Override
    public String toJson() {
        final Map<String, String> map = new HashMap<>(toMap());
        // Own fields are put after buildParams, so they replace any entry it returned under the
        // same key.
        map.putAll(buildParams());
        map.put("amount", amount);
        map.put("receiver", receiver);
        map.put("description", description);
        map.put("senderName", senderName);
        map.put("currency", currency);
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_MONEY;
    }

    @Override
    public String toString() {
        return String.format("{\"RequestMoneyRequest\": {\"amount\":\"%s\", \"receiver\":\"%s\", "
                        + "\"description\":\"%s\", \"senderName\":\"%s\", "
                        + "\"currency\":\"%s\"}, %s}",
                this.amount, this.receiver,
                this.description,
                this.senderName, this.currency, super.toString());
    }

    /**
     * Same as the no-argument constructor; the marker is not read.
     */
    public RequestMoneyRequest(RequestMoneyRequestMarker marker) {}
}
