package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import app.request.payment.CustomerAppRequest;

/** Customer request to send money to a person (PAY_PERSON); sender and PIN come from storage. */
public class PayPersonRequest extends CustomerAppRequest {
    @SerializedName("amount") public String amount;
    @SerializedName("receiver") public String receiver;
    @SerializedName("currency") public String currency;
    @SerializedName("receiverNetwork") public String receiverNetwork;
    @SerializedName("includeWithdrawalFee") public Boolean includeWithdrawalFee;

    /**
     * Parameter type that tells the marker and copy constructors apart from the others; it
     * carries nothing, and callers pass null.
     */
    public static final class Marker {
        private Marker() {
        }
    }

    /** An empty request whose fields the caller fills before copying it; token and id as new. */
    public PayPersonRequest(Marker marker) {
    }

    /** Copies the ids and the fields of another request; sender and PIN are read again from storage. */
    public PayPersonRequest(PayPersonRequest other, Context context, Marker marker) {
        requestId = other.requestId;
        commandId = other.commandId;
        amount = other.amount;
        receiver = other.receiver;
        currency = other.currency;
        receiverNetwork = other.receiverNetwork;
        includeWithdrawalFee = other.includeWithdrawalFee;
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.PAY_PERSON;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"PayPersonRequest\":{\"amount\":\"%s\", \"receiver\":\"%s\", \"currency\":\"%s\", \"receiverNetwork\":\"%s\", \"includeWithdrawalFee\":\"%s\"}, %s}", amount, receiver, currency, receiverNetwork, includeWithdrawalFee, super.toString());
    }
}
