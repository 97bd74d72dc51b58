/*
 * Gson model of a reply status with an HTTP code, a business code and a message; the codes are
 * boxed Integers, so they stay null when the JSON lacks them, and ResponseResult reads these
 * fields for its success check.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

import app.service.base.ResponseResult;

public class ResponseStatus extends ResponseResult {
    @SerializedName("httpCode")
    public Integer httpCode;

    @SerializedName("businessCode")
    public Integer businessCode;

    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return String.format("httpCode=%s, businessCode=%s, message=%s", httpCode, businessCode, message);
    }
}
