/*
 * Response type whose payload reports a success flag and an optional remaining time, wired into
 * BaseResponse.parseResponse like the other typed responses.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class CheckTimeResponse extends BaseResponse {
    @SerializedName("payload")
    public CheckTimePayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CheckTimePayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (CheckTimePayload) payload;
    }

    public static class CheckTimePayload extends BaseResponse.Payload {
        @SerializedName("success")
        public boolean success;
        @SerializedName("remainingTime")
        public Integer remainingTime;

        /**
         * Renders JSON-like text. For example, success true and remainingTime 30 give
         * "payload":{"success":"true","remainingTime":"30"}, and a null time prints as null.
         */
        public String toString() {
            return String.format("\"payload\":{\"success\":\"%s\",\"remainingTime\":\"%s\"}", new Object[]{this.success, this.remainingTime});
        }
    }
}
