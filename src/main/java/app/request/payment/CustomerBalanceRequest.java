package app.request.payment;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppCore;
import app.config3.NetworkPinStorage;
import app.service.ServiceRequest;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.message.requests.BalanceRequest;
import sms.session.payload.PayloadRequest;
import sms.session.message.requests.SessionRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Balance query. Its payload wraps a BalanceRequest keyed by the stored client id.
 */
public class CustomerBalanceRequest extends CustomerAppRequest {

    @SerializedName("sessionId")
    public String sessionId;

    public transient PayloadRequest payload;

    public CustomerBalanceRequest(Context context) {
        // Storage must be non-null here, because it is read without a check.
        this.sessionId = AppCore.getInstance().storage.getClientId();
        this.commandId = AppConfig.getString("SDK_SERVICE_ALIAS_BALANCE");

        if (UtilsKt.isSimUsable(context)) {
            // A null or non-numeric sender leaves 0 as the MSISDN instead of throwing.
            long number = 0;
            try {
                number = Long.parseLong(this.msisdn);
            } catch (NumberFormatException ignored) {
            }
            SessionRequest balance = new BalanceRequest(this.sessionId);
            balance.msisdn = number;
            balance.pin = NetworkPinStorage.getPinCode();
            // Built only when the SIM is usable; otherwise payload stays null.
            this.payload = new PayloadRequest(balance);
        }
    }

    @Override
    public SecurePayload getPayload() {
        return this.payload;
    }

    @Override
    public String toJson() {
        Map<String, String> map = toMap();
        Map<String, String> build = buildParams();
        Map<String, String> json = new HashMap<>(map);
        json.putAll(build);
        json.values().removeAll(Collections.singleton(null));
        // Put after the null removal, so this key is never filtered out, and it is spelled
        // "sessionID" in the JSON.
        json.put("sessionID", this.sessionId);
        return new JSONObject(json).toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.QUERY_CUSTOMER_BALANCE;
    }

    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(payload);
    }

    @Override
    public String toString() {
        return String.format("{\"CustomerBalanceRequest\":{\"sessionID\":\"%s\"},  %s}", sessionId, super.toString());
    }

    @Override
    public int getRetryCount() {
        // A fixed 6 retries, independent of whether a payload was built.
        return 6;
    }
}
