/*
 * Response type for an OTP verification result: success, remaining attempts, remaining time and
 * device status. BaseResponse.parseResponse reads it through OtpVerifyPayload.class.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class OtpVerifyResponse extends BaseResponse {
    @SerializedName("payload")
    public OtpVerifyPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return OtpVerifyPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (OtpVerifyPayload) payload;
    }

    public class OtpVerifyPayload extends Payload {
        /**
         * Unlike the PIN payloads, success is a Boolean here, so an absent key gives null, and
         * unboxing that into a boolean throws NullPointerException.
         */
        @SerializedName("success")
        public Boolean success;
        /**
         * Both counters are Integers that stay null when not sent.
         */
        @SerializedName("remainingAttempts")
        public Integer remainingAttempts;
        @SerializedName("remainingTime")
        public Integer remainingTime;
        @SerializedName("deviceStatus")
        public String deviceStatus;

        public String toString() {
            return String.format("\"payload\":{\"success\":\"%s\",\"remainingAttempts\":\"%s\",\"remainingTime\":\"%s\",\"deviceStatus\":\"%s\"", new Object[]{this.success, this.remainingAttempts, this.remainingTime, this.deviceStatus});
        }
    }
}
