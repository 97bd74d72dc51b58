/*
 * Response type for a PIN status query, with the same four payload fields as the attempt response.
 * getPayloadClass and setPayload let BaseResponse.parseResponse build and store it.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class PinStatusResponse extends BaseResponse {
    @SerializedName("payload")
    public PinStatusPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return PinStatusPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (PinStatusPayload) payload;
    }

    public static class PinStatusPayload extends BaseResponse.Payload {
        /**
         * A primitive flag, so it reads false when the key is absent.
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("remainingAttempts")
        public Integer remainingAttempts;
        /**
         * Null when omitted, so check it before using it as a number.
         */
        @SerializedName("remainingTime")
        public Integer remainingTime;
        @SerializedName("deviceStatus")
        public String deviceStatus;

        @Override
        public String toString() {
            // Every value is printed inside quotes, so a null counter shows as "null" and a false
            // success as "false".
            return String.format("\"payload\":{\"success\":\"%s\",\"remainingAttempts\":\"%s\",\"remainingTime\":\"%s\",\"deviceStatus\":\"%s\"", new Object[]{this.success, this.remainingAttempts, this.remainingTime, this.deviceStatus});
        }
    }
}
