/*
 * Gson model of a bill payment target: the organisation's name and short code plus the bill and
 * beneficiary references, all kept as strings.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

public class BillPayment {
    @SerializedName("billReference")
    public String billReference;
    @SerializedName("beneficiaryReference")
    public String beneficiaryReference;
    @SerializedName("organisationName")
    public String organisationName;
    /**
     * Filled from the longer JSON key billPaymentOrganisationShortCode even though the field is
     * named shortCode.
     */
    @SerializedName("billPaymentOrganisationShortCode")
    public String shortCode;

    public String toString() {
        return String.format("organisationName=%s billPaymentOrganisationShortCode=%s mBillReference=%s beneficiaryReference=%s", new Object[]{this.organisationName, this.shortCode, this.billReference, this.beneficiaryReference});
    }
}
