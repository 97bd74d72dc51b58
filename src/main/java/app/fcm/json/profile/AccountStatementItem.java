package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one statement entry: account, counterparty, amounts, currency, completion time,
 * receipt number and a reversibility flag. Every value except the flag is held as the raw JSON
 * string, so no number or time parsing happens here.
 */
public class AccountStatementItem {
    @SerializedName("accountNo")
    public String accountNo;
    @SerializedName("accountType")
    public String accountType;
    @SerializedName("addresseeCode")
    public String addresseeCode;
    @SerializedName("addresseeName")
    public String addresseeName;
    /**
     * Amounts stay strings, so callers must parse them and handle null when the key is missing.
     */
    @SerializedName("balanceAmount")
    public String balanceAmount;
    @SerializedName("completionTime")
    public String completionTime;
    @SerializedName("currency")
    public String currency;
    @SerializedName("currentBalance")
    public String currentBalance;
    @SerializedName("details")
    public String details;
    @SerializedName("identityPublicName")
    public String identityPublicName;
    /**
     * This is a Boolean wrapper, so a missing key leaves null rather than false.
     */
    @SerializedName("isReversible")
    public Boolean isReversible;
    @SerializedName("receiptNumber")
    public String receiptNumber;

    /**
     * Prints every field under its JSON name in a fixed order, and null fields show as null.
     */
    public String toString() {
        return new StringBuilder("balanceAmount=").append(this.balanceAmount).append(" details=").append(this.details).append(" accountNo=").append(this.accountNo).append(" completionTime=").append(this.completionTime).append(" currency=").append(this.currency).append(" currentBalance=").append(this.currentBalance).append(" identityPublicName=").append(this.identityPublicName).append(" accountType=").append(this.accountType).append(" receiptNumber=").append(this.receiptNumber).append(" addresseeName=").append(this.addresseeName).append(" addresseeCode=").append(this.addresseeCode).append(" isReversible=").append(this.isReversible).toString();
    }
}
