package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to block an MSISDN on this device (BLOCK_MSISDN); its URL names the MSISDN. */
public class BlockMsisdnRequest extends BaseRequest {
    @SerializedName("deviceId") public String deviceId;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public BlockMsisdnRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public BlockMsisdnRequest(BlockMsisdnRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        deviceId = other.deviceId;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.BLOCK_MSISDN;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"BlockMsisdnRequest\":{\"deviceId\":\"%s\"}, %s}", deviceId, super.toString());
    }
}
