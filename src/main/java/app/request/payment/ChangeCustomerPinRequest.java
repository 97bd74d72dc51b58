/*
 * Holds a PIN-change request in two forms: the new credential for the JSON text, and an SMS
 * payload built in the constructor when the SIM is usable. The payload takes the old PIN and the
 * confirmation PIN from secure storage, plus the numeric MSISDN. Both values are read only here,
 * so they must be stored before this object is created. getPayload and encode expose that payload,
 * which stays null if the SIM check fails.
 */
package app.request.payment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppCore;
import app.service.ServiceRequest.RequestType;
import app.settings2.AppSettings;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.payload.PayloadRequest;
import sms.session.payload.params.PinChangeParams;

/** App own request to change user's PIN */
public class ChangeCustomerPinRequest extends CustomerAppRequest {
    @SerializedName("newSecurityCredential") public String newSecurityCredential;

    public transient PayloadRequest pinParams;

    public ChangeCustomerPinRequest(Context context, String pin) {
        newSecurityCredential = pin;

        if (UtilsKt.isSimUsable(context)) {
            long msisdn = 0;
            try {
                // A null or non-numeric inherited msisdn throws NumberFormatException here and
                // leaves 0 in the payload.
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException ignored) {}

            AppSettings storage = AppCore.getInstance().storage;
            String oldPin = storage.getSecureString("$CHANGE_PIN_OLD");
            String confirm = String.valueOf(storage.getSecureChars("$CHANGE_PIN_CONFIRM"));

            PinChangeParams params = new PinChangeParams();
            params.confirmPin = confirm;
            params.oldPin = oldPin;
            params.msisdn = msisdn;

            pinParams = new PayloadRequest(params);
        }
    }

    @Nullable
    @Override
    public SecurePayload getPayload() {
        return pinParams;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_CHANGE_CUSTOMER_PIN;
    }

    @NonNull
    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(pinParams);
    }

    @Override
    public String toString() {
        // Shows only whether a credential is set, never its value.
        return String.format("{\"ChangeCustomerPinRequest\":{\"newSecurityCredential\":\"%s\"}, %s}",
                (null == newSecurityCredential) ? "<null>" : "<new_security_credential>",
                super.toString());
    }
}
