/*
 * Gson model of an error tied to an msisdn. errorCode and message serve ErrorInfo, while msisdn is
 * an extra field that is read directly or shown by toString.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class MsisdnErrorResponse implements ErrorInfo {
    @SerializedName("errorCode")
    public String errorCode;
    @SerializedName("message")
    public String message;
    @SerializedName("msisdn")
    public String msisdn;

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.message;
    }

    public String toString() {
        return String.format("msisdn=%s errorCode=%s message=%s", new Object[]{this.msisdn, this.errorCode, this.message});
    }
}
