/*
 * Response type whose payload carries a single boCompletedTime boolean. It plugs into
 * BaseResponse.parseResponse by reporting ActivateCustomerPayload as its payload class and storing
 * the parsed object through setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class ActivateCustomerResponse extends BaseResponse {
    @SerializedName("payload")
    public ActivateCustomerPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ActivateCustomerPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // Casts without a check, so passing any other Payload subtype throws ClassCastException.
        this.payload = (ActivateCustomerPayload) payload;
    }

    public static class ActivateCustomerPayload extends BaseResponse.Payload {
        @SerializedName("boCompletedTime")
        public boolean boCompletedTime;

        @Override
        public String toString() {
            return String.format("ActivateCustomerPayload mBoCompletedTime=%s", this.boCompletedTime);
        }
    }
}
