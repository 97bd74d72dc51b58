package app.mobile.money.sdk.service.remote.client.request.payment;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** Request for the customer's login history after the given entry id (CM_LOGIN_HISTORY); null asks from the start. */
public class LoginHistoryRequest extends BaseRequest {
    @SerializedName("loginHistoryId") public String loginHistoryId;

    public LoginHistoryRequest(String loginHistoryId) {
        this.loginHistoryId = loginHistoryId;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.CM_LOGIN_HISTORY;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"LoginHistoryRequest\":{\"loginHistoryId\":\"%s\"}, %s}", loginHistoryId, super.toString());
    }
}
