/*
 * Gson model pairing a string value with a nullable active flag, both printed by toString.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

public class ActiveValue {
    @SerializedName("active")
    public Boolean active;
    @SerializedName("value")
    public String value;

    public String toString() {
        return String.format("active=%s value=%s", new Object[]{this.active, this.value});
    }
}
