package app.movemoney.model

/**
 * The recipient typed or picked in a form's contact field: value is the number (msisdn), name the
 * contact's name when known, picked true when it came from the contact picker.
 */
data class ContactField(val value: String = "", val name: String = "", val picked: Boolean = false)
