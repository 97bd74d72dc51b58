/*
 * Lists the flows an action item can start. Gson maps each JSON string to the constant with the
 * same name through its @SerializedName, and Gson's enum adapter gives null for a string it does
 * not know. ActionListItem's parcel code writes each constant by name.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Parcels store the constant's Kotlin name and read it back with valueOf, so renaming a constant
 * breaks parcel reads even while the serialized string still matches the JSON.
 */
enum class ActionFlow {
  @SerializedName("PAY_PERSON")
  PAY_PERSON,

  @SerializedName("PAY_BUSINESS")
  PAY_BUSINESS,

  @SerializedName("PAY_MERCHANT")
  PAY_MERCHANT,

  @SerializedName("QR_CODE")
  QR_CODE,

  @SerializedName("TOP_UP")
  TOP_UP,

  @SerializedName("WITHDRAW_CASH")
  WITHDRAW_CASH,

  @SerializedName("WITHDRAW_ATM")
  WITHDRAW_ATM,

  @SerializedName("WITHDRAW_AGENT")
  WITHDRAW_AGENT,

  @SerializedName("WITHDRAW_BCI_POS")
  WITHDRAW_BCI_POS,

  @SerializedName("PAY_INTO_BANK")
  PAY_INTO_BANK,

  @SerializedName("BUNDLE")
  BUNDLE,

  @SerializedName("LUKU")
  LUKU,

  @SerializedName("DSTV")
  DSTV,

  @SerializedName("GOVERNMENT_BILL")
  GOVERNMENT_BILL,

  @SerializedName("SERVICES")
  SERVICES,

  @SerializedName("SETTINGS")
  SETTINGS,

  @SerializedName("MPESA_POINTS")
  MPESA_POINTS,

  @SerializedName("HOME")
  HOME,

  @SerializedName("INTERNATIONAL_PAYMENTS")
  INTERNATIONAL_PAYMENTS,

  @SerializedName("BANK_TO_MPESA")
  BANK_TO_MPESA,

  @SerializedName("REQUEST_MONEY")
  REQUEST_MONEY,

  @SerializedName("REVERSE_TRANSACTION")
  REVERSE_TRANSACTION,

  @SerializedName("PERSONALISATION")
  PERSONALISATION,

  @SerializedName("SEND_MONEY_TO_MANY")
  SEND_MONEY_TO_MANY
}
