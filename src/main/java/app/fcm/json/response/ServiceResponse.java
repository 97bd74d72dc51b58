/*
 * Gson model of a service reply: responseCode and responseDesc back the ErrorInfo getters, and
 * serviceStatus is an extra string read directly or shown by toString.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class ServiceResponse implements ErrorInfo {
    @SerializedName("responseCode")
    public String responseCode;

    @SerializedName("serviceStatus")
    public String serviceStatus;

    @SerializedName("responseDesc")
    public String responseDesc;

    @Override
    public String getErrorCode() {
        return this.responseCode;
    }

    @Override
    public String getErrorMessage() {
        return this.responseDesc;
    }

    public String toString() {
        return String.format("responseCode=%s responseDesc=%s serviceStatus=%s", new Object[]{this.responseCode, this.responseDesc, this.serviceStatus});
    }
}
