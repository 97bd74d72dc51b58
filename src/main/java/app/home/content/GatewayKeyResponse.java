/*
 * Gson response model holding the gateway public key as a string; its toString adds the inherited
 * status text after the key.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class GatewayKeyResponse extends ResponseBase {
    @SerializedName("gwPublicKey")
    public String gwPublicKey;

    @Override
    public String toString() {
        return String.format("gwPublicKey=%s %s", gwPublicKey, super.toString());
    }
}
