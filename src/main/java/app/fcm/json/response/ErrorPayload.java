/*
 * Payload subtype for an error that maps the JSON code and message to strings and prints the code
 * first.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class ErrorPayload extends BaseResponse.Payload {
    @SerializedName("message")
    public String message;
    @SerializedName("code")
    public String code;

    public String toString() {
        return String.format("code=%s message=%s", new Object[]{this.code, this.message});
    }
}
