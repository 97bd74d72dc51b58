/*
 * Response type whose payload pairs an msisdn with its points, both strings. It follows the
 * getPayloadClass and setPayload contract that BaseResponse.parseResponse relies on.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class MsisdnPointsResponse extends BaseResponse {
    @SerializedName("payload")
    public MsisdnPointsPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return MsisdnPointsPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (MsisdnPointsPayload) payload;
    }

    public class MsisdnPointsPayload extends Payload {
        @SerializedName("msisdn")
        public String msisdn;
        /**
         * Points arrive as a string, so convert and null-check them before any arithmetic.
         */
        @SerializedName("points")
        public String points;

        public String toString() {
            return String.format("mMsisdn=%s mPoints=%s", new Object[]{this.msisdn, this.points});
        }
    }
}
