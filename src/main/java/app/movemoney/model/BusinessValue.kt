package app.movemoney.model

/** A business paid by short code; name is the business's name when known. */
data class BusinessValue(val shortCode: String = "", val name: String = "")
