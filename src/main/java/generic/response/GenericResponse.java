/*
 * Response envelope whose payload is a general result: a success flag, a code, a message, details
 * and an error code. The overrides expose that payload class to BaseResponse code.
 */
package generic.response;

import app.fcm.json.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class GenericResponse extends BaseResponse {

    @SerializedName("payload")
    public GenericResponsePayload payload;

    /**
     * It has no SerializedName, so by default Gson maps it under its field name, note.
     */
    public String note;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return GenericResponsePayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload t) {
        this.payload = (GenericResponsePayload) t;
    }

    public static class GenericResponsePayload extends Payload {
        @SerializedName("success")
        public boolean success = true;

        @SerializedName("code")
        public String code;

        @SerializedName("message")
        public String message;

        @SerializedName("details")
        public String details;

        @SerializedName("errorCode")
        public String errorCode;

        @Override
        public String toString() {
            return String.format(
                    "MiniAppGenericResponsePayload success=%s code=%s message=%s details=%s errorCode=%s",
                    success, code, message, details, errorCode
            );
        }
    }
}
