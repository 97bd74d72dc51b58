/*
 * Response type whose payload is the results list of app.home.content.MiniAppResponse entries.
 * parseResponse fills it through MiniAppPayload.class and setPayload like the other responses.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MiniAppServiceManagerResponse extends BaseResponse {

    @SerializedName("payload")
    public MiniAppPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return MiniAppPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (MiniAppPayload) payload;
    }

    public static class MiniAppPayload extends Payload {
        @SerializedName("results")
        public List<app.home.content.MiniAppResponse> miniAppResponses;

        @Override
        public String toString() {
            // Prints the list through its own toString inside JSON-like quotes, and a missing list
            // shows as null.
            return String.format("\"MiniAppServiceManagerResponsePayload\":{\"results\":\"%s\"}", new Object[]{miniAppResponses});
        }
    }

}
