package app.sdk.request.models;

import android.content.ContentValues;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppCore;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import app.util.collection.CollectionUtils;
import java.util.HashMap;
import java.util.Map;
import sms.session.SecurePayload;
import sms.session.SmsSession;

/**
 * Base request class, defines all common request properties for requests initiated by SDK
 * Must be implemented by all request classes.
 */
public abstract class BaseRequest {
    /**
     * Header fields are serialized by Gson under these names in every request.
     */
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("token")
    public String token;
    @SerializedName("appId")
    public String appId;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("commandId")
    public String commandId;

    /**
     * Transient fields are skipped by Gson. They hold local state and never reach the serialized
     * body.
     */
    public transient ContentValues extraValues;
    public transient String url;
    public transient String endpoint;
    /**
     * The value -1 is the starting retry count. Subclasses may report their own count by
     * overriding getRetryCount.
     */
    public transient int retryCount = -1;
    public transient boolean offline;

    @NonNull
    @CallSuper
    public ContentValues putExtra(String key, String value) {
        // The map is created on first use. The same instance is returned, so callers can add more
        // extras to it.
        if (null == extraValues) {
            extraValues = new ContentValues();
        }

        extraValues.put(key, value);
        return extraValues;
    }
    /**
     * Returns params map
     * @return params as HashMap
     */
    @NonNull
    @CallSuper
    public Map<String, String> toMap() {
        // Only the five header fields go in, and null values are kept. Callers that build JSON
        // remove the nulls themselves.
        final Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("token", token);
        map.put("appId", appId);
        map.put("requestId", requestId);
        map.put("commandId", commandId);
        return map;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Builds the request parameters in json format.
     * @return request parameters as json string.
     */
    @NonNull
    public abstract String toJson();

    /**
     * Returns the type of request.
     * @return request type enum
     */
    @NonNull
    public abstract RequestType getType();

    /**
     * Returns a secure payload for the sms request.
     *
     * @return secure payload for the sms request
     */
    @Nullable
    public SecurePayload getPayload() {
        // A null result means this request has no secure SMS payload.
        return null;
    }

    /**
     * Returns the sms encoded data for this request
     * Override this method in the sub class to return implementation.
     *
     * @param session session provider instance.
     *
     * @return encoded sms data (empty if request does not support)
     */
    @NonNull
    public byte[] encode(SmsSession session) {
        // An empty array means this request has no SMS encoding.
        return new byte[0];
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Calling toString creates extraValues if it is missing. Later putExtra calls then reuse
        // this empty map.
        if (extraValues == null) {
            extraValues = new ContentValues();
        }
        final ContentValues values = extraValues;
        boolean first = true;
        // Extras are joined with commas and no leading comma. For example, a=1 and b=2 give
        // "a":"1","b":"2".
        for (String key: values.keySet()) {
            if (first) {
                first = false;
                sb.append(String.format("\"%s\":\"%s\"", key, values.get(key)));
            } else {
                sb.append(String.format(",\"%s\":\"%s\"", key, values.get(key)));
            }
        }

        // A null header renders as the text null, unquoted inside the quotes.
        final String params = String.format("\"deviceType\":\"%s\", "
                        + "\"token\":\"%s\", "
                        + "\"appId\":\"%s\", "
                        + "\"requestId\":\"%s\", "
                        + "\"commandId\":\"%s\"", deviceType, token,
                appId, requestId, commandId);
        // The result has no outer braces, so subclasses embed it inside their own object text.
        return String.format("\"WitSdkBaseRequest\" : {\"headers\":{%s}, \"parameters\":{%s}}",
                sb.toString(), params);
    }

    public BaseRequest() {
        deviceType = "ANDROID";
        // AppCore storage must be ready before any request is built this way, because the token
        // comes from the stored last status. Each instance gets a freshly generated requestId.
        token = AppCore.getInstance().storage.getLastStatus().second;
        appId = "CONSUMER-ANDROID";
        requestId = CollectionUtils.generateId();
        commandId = null;
    }

    /**
     * Values are taken as given, with no storage read and no generated id.
     */
    public BaseRequest(String deviceType, String token, String appId,
                          String requestId, String commandId) {

        this.deviceType = deviceType;
        this.token = token;
        this.appId = appId;
        this.requestId = requestId;
        this.commandId = commandId;
    }
}
