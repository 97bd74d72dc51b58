/*
 * Response type whose payload describes a dynamic screen as a list of ModuleBase elements plus the
 * DynamicScreenEvent that goes with it. It follows BaseResponse's payload-class contract, so
 * parseResponse can build it.
 */
package app.fcm.json.response;

import app.config.module.ModuleBase;
import app.fcm.json.profile.DynamicScreenEvent;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DynamicScreenResponse extends BaseResponse {
    @SerializedName("payload")
    public DynamicScreenPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return DynamicScreenPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (DynamicScreenPayload) payload;
    }

    public class DynamicScreenPayload extends Payload {
        @SerializedName("elements")
        public List<ModuleBase> elements;
        @SerializedName("event")
        public DynamicScreenEvent event;

        public String toString() {
            // Joins the modules with a comma through UtilsKt.joinToStringWithSeparator, and the
            // event prints through DynamicScreenEvent.toString.
            return String.format("DynamicScreenResponse event=%s modules=%s", new Object[]{this.event, UtilsKt.joinToStringWithSeparator(this.elements, ",")});
        }
    }
}
