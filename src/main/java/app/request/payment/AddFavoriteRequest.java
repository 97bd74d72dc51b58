/*
 * Carries the fields of a favorite to be added and builds its JSON body from a map rather than
 * from formatted text. toJson layers the common fields from toMap, then the entries from
 * buildParams, then its own six fields. It then drops every null entry and serializes the rest
 * with org.json. toString gives a separate readable form that toJson does not use.
 */
package app.request.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** App own request for adding a favorite */
public class AddFavoriteRequest extends FavoritesRequest {
    @SerializedName("favouriteType")
    public String favouriteType;
    /**
     * Sent under the key id, not favouriteId.
     */
    @SerializedName("id")
    public String favouriteId;
    @SerializedName("favouriteName")
    public String favouriteName;
    @SerializedName("favouriteMsisdn")
    public String favouriteMsisdn;
    @SerializedName("favouriteShortCode")
    public String favouriteShortCode;
    @SerializedName("favouriteBillReferenceNumber")
    public String favouriteBillReferenceNumber;

    public AddFavoriteRequest(String favouriteType, String favouriteId, String favouriteName,
                              String favouriteMsisdn, String favouriteShortCode,
                              String favouriteBillReferenceNumber) {
        this.favouriteType = favouriteType;
        this.favouriteId = favouriteId;
        this.favouriteName = favouriteName;
        this.favouriteMsisdn = favouriteMsisdn;
        this.favouriteShortCode = favouriteShortCode;
        this.favouriteBillReferenceNumber = favouriteBillReferenceNumber;
    }

    @Override
    public String toJson() {
        final Map<String, String> map = new HashMap<>(toMap());
        // Later puts replace earlier ones, so a buildParams entry with the same key as a favorite
        // field is overwritten by that field below.
        map.putAll(buildParams());
        map.put("favouriteType", favouriteType);
        map.put("id", favouriteId);
        map.put("favouriteName", favouriteName);
        map.put("favouriteMsisdn", favouriteMsisdn);
        map.put("favouriteShortCode", favouriteShortCode);
        map.put("favouriteBillReferenceNumber", favouriteBillReferenceNumber);
        // Removes each entry whose value is null, so for example a null short code leaves its key
        // out of the JSON instead of sending null.
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_ADD_FAVORITE;
    }

    @Override
    public String toString() {
        return String.format("{\"AddFavoriteRequest\":{\"favouriteType\":\"%s\", \"id\":\"%s\", "
                        + "\"favouriteName\":\"%s\", \"favouriteMsisdn\":\"%s\", "
                        + "\"favouriteShortCode\":\"%s\", \"favouriteBillReference\":\"%s\"}, %s}",
                favouriteType, favouriteId,
                favouriteName, favouriteMsisdn,
                favouriteShortCode,
                favouriteBillReferenceNumber, super.toString());
    }

}
