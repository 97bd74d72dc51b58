/*
 * Asks for the charges of a transfer, given the amount, receiver, currency and receiver identifier
 * with its type. toJson returns toString, so the body is these five values under the class key,
 * followed by the superclass block.
 */
package app.request.payment;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** App own request to enquiry charges */
public class RequestChargesRequest extends CustomerAppRequest {
    @SerializedName("amount") public String amount;
    @SerializedName("receiver") public String receiver;
    @SerializedName("currency") public String currency;
    @SerializedName("receiverIdentifierType") public String receiverIdentifierType;
    @SerializedName("receiverIdentifier") public String receiverIdentifier;

    public RequestChargesRequest(String amount, String receiver, String currency,
                                 String receiverIdentifierType, String receiverIdentifier,
                                 String requestId, String commandId) {
        this.amount = amount;
        this.receiver = receiver;
        this.currency = currency;
        this.receiverIdentifierType = receiverIdentifierType;
        this.receiverIdentifier = receiverIdentifier;
        // Overwrites the request and command ids set during superclass construction, so callers
        // choose them; passing null leaves them null, and they then print as null in quotes.
        this.requestId = requestId;
        this.commandId = commandId;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_CHARGES;
    }

    @Override
    public String toString() {
        // The amount is written as text exactly as given, with no formatting or conversion.
        return String.format("{\"RequestChargesRequest\":{\"amount\":\"%s\", \"receiver\":\"%s\", "
                        + "\"currency\":\"%s\", \"receiverIdentifierType\":\"%s\", "
                        + "\"receiverIdentifier\":\"%s\"}, %s}",
                this.amount, this.receiver,
                this.currency,
                this.receiverIdentifierType,
                this.receiverIdentifier, super.toString());
    }
}
