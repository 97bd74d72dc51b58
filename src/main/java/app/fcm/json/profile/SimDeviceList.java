/*
 * Gson wrapper for the simdeviceItem list. Its items are untyped, so Gson builds generic maps,
 * lists or primitives.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SimDeviceList {
    @SerializedName("simdeviceItem")
    public List<Object> simDevices;

    public String toString() {
        return String.format("simdeviceItem=%s", new Object[]{this.simDevices});
    }
}
