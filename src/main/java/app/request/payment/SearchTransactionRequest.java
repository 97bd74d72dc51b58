/*
 * Searches for a transaction by id through an SMS payload built like the one for reversal. When
 * the SIM is usable, the constructor fills the search parameters with the id, the numeric MSISDN
 * and the stored network PIN; otherwise searchParams stays null and getPayload returns null.
 * toJson sends the common fields merged with buildParams, with nulls dropped, and does not add the
 * id itself.
 */
package app.request.payment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.config3.NetworkPinStorage;
import app.service.ServiceRequest.RequestType;
import app.util.UtilsKt;
import org.json.JSONObject;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.payload.PayloadRequest;
import sms.session.payload.params.SearchTransactionParams;

/** App own request to search a money transaction */
public class SearchTransactionRequest extends CustomerAppRequest {
    public transient PayloadRequest searchParams;
    public transient String transactionId;
    /**
     * Reported by getRetryCount instead of the base retryCount field; the constructor sets it to
     * -1.
     */
    public transient int requestRetryCount;

    public SearchTransactionRequest(Context context, String transactionId) {
        this.transactionId = transactionId;
        requestRetryCount = -1;
        if (UtilsKt.isSimUsable(context)) {
            long msisdn = 0;
            try {
                // Falls back to 0 when the inherited msisdn is null or not a number, since both
                // cases throw NumberFormatException.
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException ignored) {}

            final SearchTransactionParams params = new SearchTransactionParams();
            params.transactionId = this.transactionId;
            params.msisdn = msisdn;
            params.pinCode = NetworkPinStorage.INSTANCE.getPinCode();
            searchParams = new PayloadRequest(params);
            requestRetryCount = -1;
        }
    }

    @Nullable
    @Override
    public SecurePayload getPayload() {
        return searchParams;
    }

    @NonNull
    @Override
    public String toJson() {
        final Map<String, String> map = new HashMap<>(toMap());
        map.putAll(buildParams());
        // Drops null entries, so an unset token, for example, is omitted from the body.
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.SEARCH_TRANSACTION;
    }

    @Override
    public int getRetryCount() {
        return requestRetryCount;
    }

    @NonNull
    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(searchParams);
    }

    @NonNull
    @Override
    public String toString() {
        // Fixed text with no field values, returned unchanged because the format has no arguments.
        return String.format("{\"SearchCustomerTransactionRequest\": {}");
    }
}
