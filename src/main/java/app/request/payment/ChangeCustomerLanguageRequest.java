/*
 * Builds a language-change request that can travel in two forms: as JSON text from toString, or as
 * an SMS payload. The constructor prepares the SMS payload only when the SIM is usable, combining
 * the new language, the stored network PIN and the numeric MSISDN. Otherwise the payload stays
 * null and getPayload returns null. encode hands that same payload to the session for encoding.
 */
package app.request.payment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config3.NetworkPinStorage;
import app.service.ServiceRequest.RequestType;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.payload.params.LanguageParams;
import sms.session.payload.PayloadRequest;

/** App own request for changing user language */
public class ChangeCustomerLanguageRequest extends CustomerAppRequest {
    @SerializedName("language") public String language;
    /**
     * Transient, so Gson leaves it out of any serialized form.
     */
    public transient PayloadRequest languageParams;

    public ChangeCustomerLanguageRequest(Context context, String language) {
        this.language = language;
        if (UtilsKt.isSimUsable(context)) {
            long msisdn = 0;
            try {
                // Reads the msisdn value left by the superclass constructor; a null or non-numeric
                // value throws NumberFormatException and leaves 0.
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException ignored) {}

            LanguageParams params = new LanguageParams();
            params.language = this.language;
            params.pinCode = NetworkPinStorage.INSTANCE.getPinCode();
            params.msisdn = msisdn;

            languageParams = new PayloadRequest(params);
        }
    }

    @Nullable
    @Override
    public SecurePayload getPayload() {
        return languageParams;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_CHANGE_CUSTOMER_LANGUAGE;
    }

    @NonNull
    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(languageParams);
    }

    @Override
    public String toString() {
        return String.format("{\"ChangeCustomerLanguageRequest\":{\"language\":\"%s\"}, %s}",
                this.language, super.toString());
    }
}
