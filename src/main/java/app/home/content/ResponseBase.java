/*
 * Root Gson model holding the nested status object that the request and response classes of this
 * package extend from.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class ResponseBase {
    @SerializedName("status")
    public ResponseStatus status;

    @Override
    public String toString() {
        return String.format("status=%s", status);
    }
}
