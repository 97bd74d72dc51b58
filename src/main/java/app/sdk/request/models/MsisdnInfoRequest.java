package app.sdk.request.models;

import androidx.annotation.NonNull;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the gateway for the MSISDN it associated with an SMS request id (MSISDN_INFO): the hex
 * SHA-256 of the device token and timestamp that the activation SMS carried, with the device's
 * details.
 */
public class MsisdnInfoRequest extends BaseRequest {
    @SerializedName("smsRequestId") public String smsRequestId;
    @SerializedName("deviceToken") public String deviceToken;
    @SerializedName("timeStamp") public String timeStamp;
    @SerializedName("sdkVersion") public String sdkVersion;
    @SerializedName("tag") public String tag;
    @SerializedName("appName") public String appName;
    @SerializedName("deviceModel") public String deviceModel;
    @SerializedName("iccId") public String iccId;
    @SerializedName("imsi") public String imsi;

    public MsisdnInfoRequest(String smsRequestId, String deviceToken, String timeStamp,
            String sdkVersion, String tag, String appName, String deviceModel, String iccId,
            String imsi) {
        this.smsRequestId = smsRequestId;
        this.deviceToken = deviceToken;
        this.timeStamp = timeStamp;
        this.sdkVersion = sdkVersion;
        this.tag = tag;
        this.appName = appName;
        this.deviceModel = deviceModel;
        this.iccId = iccId;
        this.imsi = imsi;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.MSISDN_INFO;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"MsisdnInfoRequest\":{\"smsRequestId\":\"%s\", \"deviceToken\":\"%s\", \"timeStamp\":\"%s\", \"sdkVersion\":\"%s\", \"tag\":\"%s\", \"appName\":\"%s\", \"deviceModel\":\"%s\", \"iccId\":\"%s\", \"imsi\":\"%s\"}, %s}",
                smsRequestId, deviceToken, timeStamp, sdkVersion, tag, appName, deviceModel, iccId, imsi, super.toString());
    }
}
