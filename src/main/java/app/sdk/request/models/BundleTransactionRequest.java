package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

/** Request to buy a bundle from a provider for a receiver (BUNDLES_TRANSACTION). */
public class BundleTransactionRequest extends BaseRequest {
    @SerializedName("amount") public String amount;
    @SerializedName("currency") public String currency;
    @SerializedName("receiver") public String receiver;
    @SerializedName("provider") public String provider;
    @SerializedName("transactionData") public JsonObject transactionData;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public BundleTransactionRequest(Marker marker) {
    }

    /** Copies the headers (same requestId and token) and the fields of another request. */
    public BundleTransactionRequest(BundleTransactionRequest other, Context context) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        amount = other.amount;
        currency = other.currency;
        receiver = other.receiver;
        provider = other.provider;
        transactionData = other.transactionData;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.BUNDLES_TRANSACTION;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"BundleTransactionRequest\":{\"amount\":\"%s\", \"currency\":\"%s\", \"receiver\":\"%s\", \"provider\":\"%s\", \"transactionData\":\"%s\"}, %s}", amount, currency, receiver, provider, transactionData, super.toString());
    }
}
