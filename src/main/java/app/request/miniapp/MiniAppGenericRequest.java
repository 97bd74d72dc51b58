/*
 * Carries a mini app's request whose body is already a finished string. toJson returns that body
 * unchanged, getEndpoint returns the endpoint field, and getType is fixed to the generic mini app
 * type. The copy constructor rebuilds the base fields from another instance and copies url, body
 * and endpoint, but leaves callback unset.
 */
package app.request.miniapp;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

public class MiniAppGenericRequest extends BaseRequest {
    public String body;
    /** The mini app's function that receives the answer; local state, never sent. */
    public transient String callback;

    public MiniAppGenericRequest() {}

    public MiniAppGenericRequest(Builder builder) {

    }

    @SerializedName("url")
    public String url;

    public MiniAppGenericRequest(final MiniAppGenericRequest original, final Builder builder) {
        super(original.deviceType, original.token, original.appId, original.requestId, original.commandId);
        this.url = original.url;
        this.body = original.body;
        this.endpoint = original.endpoint;}

    @Override
    public String toJson() {
        // Nothing is serialized here, so a null body yields a null JSON string.
        return this.body;
    }

    @Override
    public String getEndpoint() {
        return this.endpoint;
    }

    @Override
    public RequestType getType() {
        return RequestType.MINI_APP_REQUEST_GENERIC;
    }

    @Override
    public String toString() {
        return String.format("{\"MiniAppGenericRequest\": %s , %s}", this.body, super.toString());
    }
}
