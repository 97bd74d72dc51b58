/*
 * Requests the reversal of a transaction by id, mainly through an SMS payload. When the SIM is
 * usable, the constructor packs the transaction id, the numeric MSISDN and the stored network PIN
 * into the payload that getPayload returns and encode encodes; otherwise the payload stays null.
 * toJson sends the common fields plus buildParams and does not add the transient id itself.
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
import sms.session.payload.params.ReverseTransactionParams;

/** App own request to reverse a money transaction */
public class ReverseTransactionRequest extends CustomerAppRequest {
    public transient PayloadRequest transactionParams;
    public transient String transactionId;
    /**
     * Returned by getRetryCount in place of the base retryCount; the constructor sets it to -1.
     */
    public transient int requestRetryCount;

    public ReverseTransactionRequest(Context context, String transactionId) {
        this.transactionId = transactionId;
        requestRetryCount = -1;
        if (UtilsKt.isSimUsable(context)) {
            long msisdn = 0;
            try {
                // A null or non-numeric inherited msisdn throws NumberFormatException and leaves
                // 0.
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException ignored) {}

            final ReverseTransactionParams params = new ReverseTransactionParams();
            params.transactionId = this.transactionId;
            params.msisdn = msisdn;
            params.pinCode = NetworkPinStorage.INSTANCE.getPinCode();
            transactionParams = new PayloadRequest(params);
            requestRetryCount = -1;
        }
    }

    @Nullable
    @Override
    public SecurePayload getPayload() {
        return transactionParams;
    }

    @NonNull
    @Override
    public String toJson() {
        final Map<String, String> map = new HashMap<>(toMap());
        map.putAll(buildParams());
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.REVERSE_TRANSACTION;
    }

    @Override
    public int getRetryCount() {
        return requestRetryCount;
    }

    @NonNull
    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(transactionParams);
    }

    @NonNull
    @Override
    public String toString() {
        // The format has no arguments or specifiers, so the fixed text is returned as is, with no
        // field values.
        return String.format("{\"ReverseCustomerTransactionRequest\": {}");
    }
}
