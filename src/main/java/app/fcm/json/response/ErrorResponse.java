/*
 * Gson model of an error reply with errorCode and message keys. It satisfies ErrorInfo by
 * returning those two fields unchanged, so callers can read it like the other error types.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse implements ErrorInfo {
    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("message")
    public String message;

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.message;
    }

    public String toString() {
        return String.format("errorCode=%s message=%s", this.errorCode, this.message);
    }
}
