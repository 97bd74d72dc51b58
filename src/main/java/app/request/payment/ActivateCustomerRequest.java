/*
 * Holds the data for activating a customer: a new PIN, a language code and an optional date of
 * birth. toJson returns the same text as toString, which wraps these fields together with the
 * block built by the superclass.
 */
package app.request.payment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.service.ServiceRequest.RequestType;
import com.google.gson.annotations.SerializedName;

/** App own request for user activation */
public class ActivateCustomerRequest extends CustomerAppRequest {
    @SerializedName("newPIN")
    public String newPin;
    @SerializedName("languageCode")
    public String languageCode;
    @SerializedName("dateOfBirth")
    public String dateOfBirth;

    public ActivateCustomerRequest(String password, String language, String dateOfBirth) {
        newPin = password;
        languageCode = language;
        // An empty or null date of birth leaves the field null, and the format below then prints
        // it as the text null inside quotes.
        if (!TextUtils.isEmpty(dateOfBirth)) {
            this.dateOfBirth = dateOfBirth;
        }
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_ACTIVATE_CUSTOMER;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints <new_pin>, or <null> when unset, in place of the PIN itself.
        return String.format("{\"ActivateCustomerRequest\": {\"newPIN\":\"%s\", \"languageCode\":\"%s\", "
                        + "\"dateOfBirth\":\"%s\"}, %s}",
                (null == newPin) ? "<null>" : "<new_pin>", languageCode,
                dateOfBirth, super.toString());
    }

}
