/*
 * Response type whose payload lists bundles from an external provider as BundleItem entries,
 * together with the provider name and a success flag. It plugs into BaseResponse.parseResponse
 * through getPayloadClass and setPayload.
 */
package app.fcm.json.response;

import app.config.entity.BundleItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ExternalBundlesResponse extends BaseResponse {
    @SerializedName("payload")
    public ExternalBundlesPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ExternalBundlesPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (ExternalBundlesPayload) payload;
    }

    public static class ExternalBundlesPayload extends BaseResponse.Payload {
        /**
         * Null when the JSON has no bundles key, so callers must check before iterating.
         */
        @SerializedName("bundles")
        public List<BundleItem> bundleItems;
        @SerializedName("provider")
        public String provider;
        @SerializedName("success")
        public boolean success;

        @Override
        public String toString() {
            // Leaves the bundle list out of the log line.
            return String.format("ExternalBundlesResponsePayload success=%s provider=%s", this.success, this.provider);
        }
    }
}
