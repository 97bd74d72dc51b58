package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request to block this device (BLOCK_DEVICE); its URL names the device id. */
public class BlockDeviceRequest extends BaseRequest {
    @SerializedName("language") public String language;
    @SerializedName("msisdn") public String msisdn;
    @SerializedName("blockedReason") public String blockedReason;

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public BlockDeviceRequest() {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public BlockDeviceRequest(BlockDeviceRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        language = other.language;
        msisdn = other.msisdn;
        blockedReason = other.blockedReason;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.BLOCK_DEVICE;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"BlockDeviceRequest\":{\"language\":\"%s\", \"msisdn\":\"%s\", \"blockedReason\":\"%s\"}, %s}", language, msisdn, blockedReason, super.toString());
    }
}
