/*
 * Gson model pairing an internal id with a request id; it extends ResponseBase, so a status is
 * parsed too, yet toString prints just the two ids.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class RequestReference extends ResponseBase {
    @SerializedName("internalId")
    public String internalId;

    @SerializedName("requestId")
    public String requestId;

    @Override
    public String toString() {
        return String.format("mInternalId=%s mRequestId=%s", internalId, requestId);
    }
}
