package app.movemoney.model

/** The business paid, as typed or picked in a form: its number (short code) and its name when known. */
data class Business(val businessId: String = "", val name: String = "")
