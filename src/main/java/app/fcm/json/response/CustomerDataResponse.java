/*
 * Response type whose payload carries the customer's basic data as a nested CustomerProfile plus a
 * requestSubmitted flag. It follows the getPayloadClass and setPayload contract that
 * BaseResponse.parseResponse uses.
 */
package app.fcm.json.response;

import app.fcm.json.profile.CustomerProfile;
import com.google.gson.annotations.SerializedName;

public class CustomerDataResponse extends BaseResponse {
    @SerializedName("payload")
    public CustomerDataPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CustomerDataPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (CustomerDataPayload) payload;
    }

    public static class CustomerDataPayload extends BaseResponse.Payload {
        @SerializedName("customerBasicData")
        public CustomerProfile customerBasicData;
        @SerializedName("requestSubmitted")
        public boolean requestSubmitted;

        /**
         * The requestSubmitted flag is printed under the label success, and customerBasicData is
         * printed through its own toString.
         */
        public String toString() {
            return String.format("\"payload\":{\"success\":\"%s\", \"customerDataItem\":\"%s\"}", new Object[]{this.requestSubmitted, this.customerBasicData});
        }
    }
}
