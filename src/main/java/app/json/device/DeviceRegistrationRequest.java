/*
 * Gson request body carrying the app's public key and a device token, both set through the
 * constructor and sent as strings.
 */
package app.json.device;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationRequest {
    @SerializedName("appPublicKey")
    public String appPublicKey;

    @SerializedName("deviceToken")
    public String deviceToken;

    public DeviceRegistrationRequest(String appPublicKey, String deviceToken) {
        this.appPublicKey = appPublicKey;
        this.deviceToken = deviceToken;
    }
}
