package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request for the mini apps available to an MSISDN (MINI_APP_SERVICE_MANAGER); its URL carries the MSISDN and language. */
public class MiniAppServiceManagerRequest extends BaseRequest {

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public MiniAppServiceManagerRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public MiniAppServiceManagerRequest(MiniAppServiceManagerRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.MINI_APP_SERVICE_MANAGER;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"MiniAppServiceManagerRequest\":{}, %s}", super.toString());
    }
}
