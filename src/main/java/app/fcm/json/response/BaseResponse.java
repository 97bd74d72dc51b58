/*
 * Base of the typed responses: each subclass names its payload class, holds one payload field and
 * exposes it through the three abstract methods. parseResponse creates the subclass reflectively
 * and asks it for that class. Gson then reads the whole message as the payload, and the result
 * goes back through setPayload. responseType and requestId are mapped for Gson here, but
 * parseResponse does not set them.
 */
package app.fcm.json.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.lang.reflect.Type;

public abstract class BaseResponse {
    @SerializedName("responseType")
    public String responseType;

    @SerializedName("requestId")
    public String requestId;

    public abstract Payload getPayload();

    public abstract Class<? extends Payload> getPayloadClass();

    public abstract void setPayload(Payload payload);

    @Override
    public String toString() {
        return String.format("responseType=%s requestId=%s payload=%s", this.responseType, this.requestId, this.getPayload());
    }

    /**
     * Creates an instance of the given response class and fills its payload from the JSON message.
     * Returns null if anything fails.
     */
    public static BaseResponse parseResponse(String message, Class<? extends BaseResponse> responseClass, Gson gson,
                                             String responseType, String requestId) {
        BaseResponse baseResponse = null;
        try {
            // newInstance needs a concrete class with a no-argument constructor. The abstract
            // TransactionStatusResponse fails here, while its concrete
            // TransactionStatusResponseImpl works.
            baseResponse = responseClass.newInstance();
            Class<? extends Payload> payloadClass = baseResponse.getPayloadClass();
            Object payloadObject = gson.fromJson(message, (Type) payloadClass);
            // Primitives.wrap returns a non-primitive class unchanged, so this cast only checks
            // that Gson produced the payload type.
            baseResponse.setPayload((Payload) com.google.gson.internal.Primitives.wrap(payloadClass).cast(payloadObject));
        } catch (Exception e) {
            baseResponse = null;
        }
        return baseResponse;
    }

    public static abstract class Payload {
    }

    public class BoCompletedTimeInfo extends Payload {
        @SerializedName("boCompletedTime")
        public String boCompletedTime;

        @Override
        public String toString() {
            return String.format("boCompletedTime=%s", this.boCompletedTime);
        }
    }
}
