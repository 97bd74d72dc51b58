/*
 * Response type for a PIN attempt result carrying success, remaining attempts, remaining time and
 * device status. BaseResponse.parseResponse builds it from PinAttemptPayload.class and stores it
 * via setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class PinAttemptResponse extends BaseResponse {
    @SerializedName("payload")
    public PinAttemptPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return PinAttemptPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (PinAttemptPayload) payload;
    }

    public static class PinAttemptPayload extends BaseResponse.Payload {
        /**
         * A primitive, so a missing key reads false.
         */
        @SerializedName("success")
        public boolean success;
        /**
         * These Integer counters are null when not sent, and unboxing them without a check throws.
         */
        @SerializedName("remainingAttempts")
        public Integer remainingAttempts;
        @SerializedName("remainingTime")
        public Integer remainingTime;
        @SerializedName("deviceStatus")
        public String deviceStatus;

        @Override
        public String toString() {
            // For example, true, 2, null and "X" render as
            // "payload":{"success":"true","remainingAttempts":"2","remainingTime":"null","deviceStatus":"X".
            return String.format("\"payload\":{\"success\":\"%s\",\"remainingAttempts\":\"%s\",\"remainingTime\":\"%s\",\"deviceStatus\":\"%s\"", new Object[]{this.success, this.remainingAttempts, this.remainingTime, this.deviceStatus});
        }
    }
}
