package app.movemoney.model

/** A merchant paid by till number; name is the merchant's name when known. */
data class Merchant(val name: String = "", val tillNumber: String = "")
