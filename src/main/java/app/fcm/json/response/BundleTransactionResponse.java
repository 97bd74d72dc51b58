/*
 * Response type whose payload is a single success flag. parseResponse gets
 * BundleTransactionPayload.class from getPayloadClass, lets Gson read the message and stores the
 * result via setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class BundleTransactionResponse extends BaseResponse {
    @SerializedName("payload")
    public BundleTransactionPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return BundleTransactionPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (BundleTransactionPayload) payload;
    }

    public static class BundleTransactionPayload extends BaseResponse.Payload {
        /**
         * A primitive, so a missing key reads false, the same as an explicit failure.
         */
        @SerializedName("success")
        public boolean success;

        @Override
        public String toString() {
            return String.format("BundleTransactionResponsePayload success=%s", this.success);
        }
    }
}
