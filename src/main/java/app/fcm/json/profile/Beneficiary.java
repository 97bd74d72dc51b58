/*
 * Gson model of a payment beneficiary: identity name, MSISDN and reference. Each is read from a
 * beneficiary-prefixed JSON key into a shorter field name, and toString prints them under the JSON
 * names.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

public class Beneficiary {
    @SerializedName("beneficiaryIdentityName")
    public String identityName;
    @SerializedName("beneficiaryMSISDN")
    public String msisdn;
    @SerializedName("beneficiaryReference")
    public String reference;

    public String toString() {
        return String.format("beneficiaryIdentityName=%s beneficiaryMSISDN=%s beneficiaryReference=%s", new Object[]{this.identityName, this.msisdn, this.reference});
    }
}
