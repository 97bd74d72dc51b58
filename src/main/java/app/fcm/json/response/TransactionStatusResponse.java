/*
 * Typed response for a transaction status query, whose payload holds the transaction id, its
 * status string, a list of string-keyed parameter maps and a reversibility flag. The class is
 * abstract, so only its nested concrete subclass can be created.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public abstract class TransactionStatusResponse extends BaseResponse {
    @SerializedName("payload")
    public TransactionStatusPayload transactionStatusPayload;

    /**
     * Concrete subclass for reflective creation, because BaseResponse.parseResponse calls
     * newInstance, which fails on the abstract parent.
     */
    public static class TransactionStatusResponseImpl extends TransactionStatusResponse {
    }

    @Override
    public Payload getPayload() {
        return this.transactionStatusPayload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return TransactionStatusPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.transactionStatusPayload = (TransactionStatusPayload) payload;
    }

    public static class TransactionStatusPayload extends BaseResponse.Payload {
        /**
         * Each map is one parameter entry of string keys and values, kept in the order of the JSON
         * array.
         */
        @SerializedName("resultParameters")
        public List<Map<String, String>> resultParameters;
        @SerializedName("transactionId")
        public String transactionId;
        @SerializedName("transactionStatus")
        public String transactionStatus;
        /** Whether the payer may still reverse the transaction (null when not said). */
        @SerializedName("isReversible")
        public Boolean isReversible;

        @Override
        public String toString() {
            // isReversible is not included in this text.
            return String.format("transactionStatus=%s transactionId=%s resultParameters=%s", new Object[]{this.transactionStatus, this.transactionId, this.resultParameters});
        }
    }
}
