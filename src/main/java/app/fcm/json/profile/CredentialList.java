/*
 * Gson wrapper for the credentialItem list. Its items are untyped, so Gson builds generic maps,
 * lists or primitives.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CredentialList {
    @SerializedName("credentialItem")
    public List<Object> credentialItems;

    public String toString() {
        return String.format("credentialItem=%s", new Object[]{this.credentialItems});
    }
}
