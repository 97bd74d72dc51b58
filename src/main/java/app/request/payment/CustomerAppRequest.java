package app.request.payment;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppCore;
import app.sdk.request.models.BaseRequest;
import app.settings2.AppSettings;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;

/**
 * Base for customer requests; sender and PIN are read from storage at construction.
 */
public abstract class CustomerAppRequest extends BaseRequest {

    @SerializedName("msisdn")
    public final String msisdn;

    @SerializedName("pin")
    public String pin;

    @SerializedName("appVersion")
    public String appVersion;

    /**
     * AppCore.getInstance() must be non-null, because core.storage is read without a check.
     */
    public CustomerAppRequest() {
        AppCore core = AppCore.getInstance();
        AppSettings storage = core.storage;
        if (storage == null) {
            getType().getMethodName();
            this.msisdn = null;
            this.pin = null;
        } else {
            this.msisdn = storage.getUserName();
            this.pin = UtilsKt.stringOrDefault
                (storage.getSecureString("$PIN_CODE"),
                 storage.getSecureString("$LAST_KNOWN_GOOD_PIN_CODE"),
                 false,
                 false);
        }
        this.appVersion = "2.7.3";
    }

    public Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        // The real PIN never enters these params: it is masked as "<pin>", and the key is omitted
        // when the PIN is null.
        if (pin != null) {
            params.put("pin", "<pin>");
        }
        params.put("appVersion", appVersion);
        return params;
    }

    /**
     * A null array throws. The chars are copied into a new String, so the caller may clear the
     * array afterwards.
     */
    public void setPin(char[] pin) {
        this.pin = String.valueOf(pin);
    }

    @Override
    public String toString() {
        // Logs only whether a PIN is set, never its value.
        String pin = this.pin == null ? "<null>" : "<pin>";
        return String.format("\"CustomerAppWitSdkRequest\" : {\"msisdn\":\"%s\", \"pin\":\"%s\", \"appVersion\":\"%s\"}, %s", msisdn, pin, appVersion, super.toString());
    }
}
