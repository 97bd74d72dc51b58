/*
 * Asks for the user's favourites of one type, sending a flat JSON object built from the parent's
 * maps plus favouriteType.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class GetFavouritesRequest extends FavoritesRequest {

    @SerializedName("favouriteType") public String favouriteType;

    public GetFavouritesRequest(final String favouriteType) {
        this.favouriteType = favouriteType;
    }

    @Override
    public String toJson() {
        final HashMap<String, String> params = new HashMap<>(toMap());
        // On a duplicate key the later put wins, so buildParams entries override toMap entries and
        // favouriteType overrides both.
        params.putAll(buildParams());
        params.put("favouriteType", favouriteType);
        // Drops entries whose value is null, so a null favouriteType leaves the key out instead of
        // sending it.
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_GET_FAVORITES;
    }

    @Override
    public String toString() {
        return String.format("{\"GetFavouritesRequest\":{\"favouriteType\":\"%s\"}, %s}",
                this.favouriteType,
                super.toString());
    }
}
