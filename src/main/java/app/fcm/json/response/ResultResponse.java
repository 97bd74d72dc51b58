/*
 * Gson model of a result with a code, a description and a type. The code backs getErrorCode and
 * the description backs getErrorMessage, while resultType is only read directly or shown by
 * toString.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class ResultResponse implements ErrorInfo {
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("resultDesc")
    public String resultDesc;
    @SerializedName("resultType")
    public String resultType;

    @Override
    public String getErrorCode() {
        return this.resultCode;
    }

    @Override
    public String getErrorMessage() {
        return this.resultDesc;
    }

    public String toString() {
        return String.format("resultCode=%s resultDesc=%s resultType=%s", new Object[]{this.resultCode, this.resultDesc, this.resultType});
    }
}
