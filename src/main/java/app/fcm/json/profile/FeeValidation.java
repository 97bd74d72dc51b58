/*
 * Gson model of a fee check result: a validation id, the amount with its process and service fees
 * as strings, and a registered flag that is null when not sent.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

public class FeeValidation {
    @SerializedName("amount")
    public String amount;
    @SerializedName("processFee")
    public String processFee;
    @SerializedName("registered")
    public Boolean registered;
    @SerializedName("serviceFee")
    public String serviceFee;
    @SerializedName("validationId")
    public String validationId;

    public String toString() {
        return String.format("registered=%s validationId=%s amount=%s processFee=%s serviceFee=%s", new Object[]{this.registered, this.validationId, this.amount, this.processFee, this.serviceFee});
    }
}
