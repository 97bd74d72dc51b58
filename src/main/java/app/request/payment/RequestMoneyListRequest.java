/*
 * Asks for the list of money requests for the stored user. The constructor captures the user name
 * from app storage as msisdn, or null when storage is absent. toJson serializes only the common
 * fields from toMap and drops any that are null.
 */
package app.request.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.config2.AppCore;
import app.service.ServiceRequest.RequestType;
import app.sdk.request.models.BaseRequest;
import app.settings2.AppSettings;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** App own request for getting available request money list */
public class RequestMoneyListRequest extends BaseRequest {
    @SerializedName("msisdn")
    public final String msisdn;

    public RequestMoneyListRequest() {
        final AppSettings storage = AppCore.getInstance().storage;
        if (storage == null) {
            RequestType.REQUEST_MONEY_LIST.getMethodName();
            msisdn = null;
        } else {
            msisdn = storage.getUserName();
        }
    }

    @Override
    public String toJson() {
        final Map<String, String> map = new HashMap<>(toMap());
        // Removes null values, so for example a null commandId is left out rather than sent as
        // null.
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_MONEY_LIST;
    }

    @Override
    public String toString() {
        return String.format("{\"RequestMoneyListRequest\": %s}", super.toString());
    }

}
