/*
 * Response type for a blocking check. Its payload holds success and blocked flags and an optional
 * remainingTime, and it plugs into BaseResponse.parseResponse through the payload class and
 * setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class BlockMsisdnResponse extends BaseResponse {
    @SerializedName("payload")
    public BlockMsisdnPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return BlockMsisdnPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (BlockMsisdnPayload) payload;
    }

    public static class BlockMsisdnPayload extends BaseResponse.Payload {
        @SerializedName("success")
        public boolean success;
        @SerializedName("blocked")
        public boolean blocked;
        /**
         * An Integer, so it is null when the JSON omits it, unlike the two booleans, which then
         * read false.
         */
        @SerializedName("remainingTime")
        public Integer remainingTime;

        @Override
        public String toString() {
            return String.format("BlockMsisdnPayload success=%s", this.success);
        }
    }
}
