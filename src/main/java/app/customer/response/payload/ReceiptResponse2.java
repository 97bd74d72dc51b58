/*
 * Response envelope for a receipt. The JSON payload key maps onto ReceiptPayload, and the three
 * overrides let BaseResponse code learn that class, read the payload and replace it.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ReceiptResponse2 extends BaseResponse {

    @SerializedName("payload")
    public ReceiptPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ReceiptPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload t) {
        // The cast throws ClassCastException for any other Payload subtype, while null passes
        // through and clears the payload.
        this.payload = (ReceiptPayload) t;
    }

    public static class ReceiptPayload extends Payload {

        @SerializedName("success")
        public boolean success;

        @SerializedName("receiptNumber")
        public String receiptNumber;

        @SerializedName("amount")
        public String amount;

        @SerializedName("currency")
        public String currency;

        @SerializedName("date")
        public String date;

        @SerializedName("addresseeName")
        public String addresseeName;

        @SerializedName("addresseeCode")
        public String addresseeCode;

        @SerializedName("transactionType")
        public String transactionType;

        /**
         * This is a boxed Boolean, unlike success, so it stays null when the key is absent instead
         * of defaulting to false.
         */
        @SerializedName("isReversible")
        public Boolean isReversible;

        @Override
        public String toString() {
            // The result leaves out success and date, and null fields print as the text null, e.g.
            // receiptNumber=null.
            return new StringBuilder()
                    .append("receiptNumber=").append(receiptNumber)
                    .append(" amount=").append(amount)
                    .append(" currency=").append(currency)
                    .append(" addresseeName=").append(addresseeName)
                    .append(" addresseeCode=").append(addresseeCode)
                    .append(" transactionType=").append(transactionType)
                    .append(" isReversible=").append(isReversible)
                    .toString();
        }
    }
}
