package app.request.payment;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppCore;
import app.settings2.AppSettings;
import app.sdk.request.models.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Base for favourites requests: carries only the sender, with no PIN or app version.
 */
public abstract class FavoritesRequest extends BaseRequest {

    @SerializedName("msisdn")
    public final String msisdn;

    public FavoritesRequest() {
        AppCore core = AppCore.getInstance();
        // AppCore.getInstance() must be non-null, because storage is read without a check.
        AppSettings storage = core.storage;
        if (storage == null) {
            getType().getMethodName();
            this.msisdn = null;
        } else {
            this.msisdn = storage.getUserName();
        }
        // Runs after the BaseRequest constructor, so any device type set there is cleared.
        this.deviceType = null;
    }

    public Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        return params;
    }

    @Override
    public String toString() {
        return String.format("\"FavoritesWitSdkRequest\" : {\"msisdn\":\"%s\"}, %s", msisdn, super.toString());
    }
}
