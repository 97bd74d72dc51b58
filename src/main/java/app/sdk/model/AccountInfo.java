/*
 * Gson model of one account as the service returns it. Each SerializedName maps a JSON key onto a
 * field, and every value, balances included, stays a String, so callers must parse amounts
 * themselves.
 */
package app.sdk.model;

import com.google.gson.annotations.SerializedName;

public class AccountInfo {

  /**
   * The JSON key spells the suffix "ID" while the field uses "Id". The annotation value, not the
   * field name, has to match the payload, or Gson leaves the field null.
   */
  @SerializedName("accountHolderID")
  public String accountHolderId;
  @SerializedName("accountHolderPublicName")
  public String accountHolderPublicName;
  @SerializedName("accountTypeName")
  public String accountTypeName;
  @SerializedName("accountTypeAlias")
  public String accountTypeAlias;
  @SerializedName("accountNo")
  public String accountNo;
  @SerializedName("currency")
  public String currency;
  @SerializedName("accountStatus")
  public String accountStatus;
  @SerializedName("availableBalance")
  public String availableBalance;

  @SerializedName("reservedBalance")
  public String reservedBalance;
  @SerializedName("unclearedBalance")
  public String unclearedBalance;
  @SerializedName("currentBalance")
  public String currentBalance;
  @SerializedName("balanceErrorCode")
  public String balanceErrorCode;
  @SerializedName("accountBalanceStatus")
  public String accountBalanceStatus;
  /**
   * These three keys carry an "m" prefix in the JSON that the field names drop, so a payload with
   * unprefixed keys would not fill them.
   */
  @SerializedName("mAccountName")
  public String accountName;
  @SerializedName("mAccountRuleProfileId")
  public String accountRuleProfileId;
  @SerializedName("mAccountRuleProfileName")
  public String accountRuleProfileName;
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("mAccountHolderID=").append(accountHolderId);
    sb.append(" mAccountHolderPublicName=").append(accountHolderPublicName);
    sb.append(" mAccountTypeName=").append(accountTypeName);
    sb.append(" mAccountTypeAlias=").append(accountTypeAlias);
    sb.append(" mAccountNo=").append(accountNo);
    sb.append(" mCurrency=").append(currency);
    sb.append(" mAccountStatus=").append(accountStatus);
    sb.append(" mAvailableBalance=").append(availableBalance);
    sb.append(" mCurrentBalance=").append(currentBalance);
    sb.append(" mReservedBalance=").append(reservedBalance);
    sb.append(" mUnclearedBalance=").append(unclearedBalance);
    return sb.toString();
  }
}
