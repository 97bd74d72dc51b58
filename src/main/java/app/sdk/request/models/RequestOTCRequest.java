package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request for the one-time code (OTC) of the OTT activation of an MSISDN (REQUEST_OTC). */
public class RequestOTCRequest extends BaseRequest {
    @SerializedName("language") public String language;
    @SerializedName("appVersion") public String appVersion;
    @SerializedName("configVersion") public Integer configVersion;
    @SerializedName("imei") public String imei;
    @SerializedName("deviceBrandModel") public String deviceBrandModel;
    @SerializedName("imsi") public String imsi;
    @SerializedName("iccid") public String iccid;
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
    public RequestOTCRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public RequestOTCRequest(RequestOTCRequest other, Marker marker) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        language = other.language;
        appVersion = other.appVersion;
        configVersion = other.configVersion;
        imei = other.imei;
        deviceBrandModel = other.deviceBrandModel;
        imsi = other.imsi;
        iccid = other.iccid;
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
        return RequestType.REQUEST_OTC;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"RequestOTCRequest\":{\"language\":\"%s\", \"appVersion\":\"%s\", \"configVersion\":\"%s\", \"imei\":\"%s\", \"deviceBrandModel\":\"%s\", \"imsi\":\"%s\", \"iccid\":\"%s\", \"deviceId\":\"%s\"}, %s}", language, appVersion, configVersion, imei, deviceBrandModel, imsi, iccid, deviceId, super.toString());
    }
}
