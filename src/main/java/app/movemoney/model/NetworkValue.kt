package app.movemoney.model

/** The recipient's network chosen in a form's network field; empty until one is chosen. */
data class NetworkValue(val networkName: String = "")
