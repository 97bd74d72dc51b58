/*
 * Sends a request carrying an MSISDN, and getType reports it as the MPESA_POINTS type.
 */
package app.request.payment;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

public class SyviNoRequest extends BaseRequest {

    @SerializedName("msisdn") public String msisdn;
    public SyviNoRequest(String msisdn)
    {
        this.msisdn = msisdn;
    }

    @Override
    public String toJson() {
        // toJson adds no entry for msisdn itself, unlike toString; the body holds just the toMap
        // entries, and any entry with a null value is dropped before the JSONObject is built.
        final HashMap<String, String> params = new HashMap<>(toMap());
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.MPESA_POINTS;
    }

    @Override
    public String toString() {
        return String.format("{\"SyviNoRequest\":{\"msisdn\":\"%s\"}, %s}",
                this.msisdn,
                super.toString());
    }
}
