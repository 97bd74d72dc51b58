package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

/** Request for the bundles an external provider offers a receiver (EXTERNAL_BUNDLES). */
public class ExternalBundlesRequest extends BaseRequest {
    @SerializedName("provider") public String provider;
    @SerializedName("receiver") public String receiver;
    @SerializedName("providerData") public JsonObject providerData;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public ExternalBundlesRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public ExternalBundlesRequest(ExternalBundlesRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        provider = other.provider;
        receiver = other.receiver;
        providerData = other.providerData;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.EXTERNAL_BUNDLES;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ExternalBundlesRequest\":{\"provider\":\"%s\", \"receiver\":\"%s\", \"providerData\":\"%s\"}, %s}", provider, receiver, providerData, super.toString());
    }
}
