package app.request.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.service.ServiceRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Inherits only msisdn from FavoritesRequest, so no PIN or app version is sent.
 */
public class DeleteFavoriteRequest extends FavoritesRequest {

    @SerializedName("favouriteType")
    public String favouriteType;

    @SerializedName("id")
    public String favouriteId;

    public DeleteFavoriteRequest(String favouriteType, String favouriteId) {
        this.favouriteType = favouriteType;
        this.favouriteId = favouriteId;
    }

    /**
     * Own fields are put after the base and param maps, so they override any key of the same name;
     * nulls are dropped afterwards.
     */
    @Override
    public String toJson() {
        Map<String, String> map = toMap();
        Map<String, String> build = buildParams();
        Map<String, String> json = new HashMap<>(map);
        json.putAll(build);
        json.put("favouriteType", favouriteType);
        // The favourite id goes out under the key "id".
        json.put("id", favouriteId);
        json.values().removeAll(Collections.singleton(null));
        return new JSONObject(json).toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.REQUEST_DELETE_FAVORITE;
    }

    @Override
    public String toString() {
        return String.format("{\"DeleteFavoriteRequest\":{\"favouriteType\":\"%s\", \"id\":\"%s\"}, %s}", favouriteType, favouriteId, super.toString());
    }
}
