/*
 * Response type for an OTC request. Its payload carries a success flag, a device id, and an error
 * code and message inside the payload itself. It is wired to BaseResponse.parseResponse through
 * RequestOtcPayload.class.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class RequestOtcResponse extends BaseResponse {
    @SerializedName("payload")
    public RequestOtcPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return RequestOtcPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (RequestOtcPayload) payload;
    }

    public static class RequestOtcPayload extends BaseResponse.Payload {
        @SerializedName("success")
        public boolean success;
        @SerializedName("deviceId")
        public String deviceId;
        /**
         * A primitive int, so it is 0 when the JSON has no errorCode, and that cannot be told
         * apart from an explicit 0.
         */
        @SerializedName("errorCode")
        public int errorCode;
        @SerializedName("errorMessage")
        public String errorMessage;

        @Override
        public String toString() {
            return String.format("RequestOTCResponsePayload success=%s deviceId=%s errorCode=%s errorMessage=%s", new Object[]{this.success, this.deviceId, this.errorCode, this.errorMessage});
        }
    }
}
