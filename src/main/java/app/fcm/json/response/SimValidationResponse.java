/*
 * Response type for a SIM validation result: success, blocked and comparisonResult flags plus an
 * optional remaining time. BaseResponse.parseResponse builds it from SimValidationPayload.class
 * and stores it through setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class SimValidationResponse extends BaseResponse {
    @SerializedName("payload")
    public SimValidationPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return SimValidationPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (SimValidationPayload) payload;
    }

    public static class SimValidationPayload extends BaseResponse.Payload {
        @SerializedName("success")
        public boolean success;
        @SerializedName("blocked")
        public boolean blocked;
        /**
         * A primitive, so an absent comparisonResult reads false, the same as a failed comparison.
         */
        @SerializedName("comparisonResult")
        public boolean comparisonResult;
        /**
         * Null when the JSON omits it, so unbox it only after a check.
         */
        @SerializedName("remainingTime")
        public Integer remainingTime;

        @Override
        public String toString() {
            return String.format("ValidateSimPayload success=%s blocked=%s result=%s remainingTime=%s", new Object[]{this.success, this.blocked, this.comparisonResult, this.remainingTime});
        }
    }
}
