package app.sdk.request.models;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import app.util.UtilsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Request for the next step of a dynamic screen flow (DYNAMIC_SCREEN), with the screen's values. */
public class DynamicScreenRequest extends BaseRequest {
    @SerializedName("eventId") public String eventId;
    @SerializedName("conversationId") public String conversationId;
    @SerializedName("currency") public String currency;
    @SerializedName("values") public Map<String, String> values;

    /**
     * The values named in fieldsToEncrypt (PINs typed on the screen) go through UtilsKt.encryptPin
     * like the other PINs the gateway requests carry. A blank requestId keeps the generated one.
     */
    public DynamicScreenRequest(String requestId, String eventId, String conversationId, Map<String, String> values,
            List<String> fieldsToEncrypt, String currency, Context context) {
        if (!TextUtils.isEmpty(requestId)) {
            this.requestId = requestId;
        }
        this.eventId = eventId;
        this.conversationId = conversationId;
        this.currency = currency;
        this.values = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String value = entry.getValue();
                if (value != null && fieldsToEncrypt != null && fieldsToEncrypt.contains(entry.getKey())) {
                    value = String.valueOf(UtilsKt.encryptPin(context, value.toCharArray()));
                }
                this.values.put(entry.getKey(), value);
            }
        }
    }

    @NonNull
    @Override
    public String toJson() {
        return toString();
    }

    @NonNull
    @Override
    public RequestType getType() {
        return RequestType.DYNAMIC_SCREEN;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"DynamicScreenRequest\":{\"eventId\":\"%s\", \"conversationId\":\"%s\", \"currency\":\"%s\", \"values\":\"%s\"}, %s}", eventId, conversationId, currency, values, super.toString());
    }
}
