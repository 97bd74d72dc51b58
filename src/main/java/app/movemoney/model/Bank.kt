/*
 * Holds a bank's identifier and name, both defaulting to empty strings.
 */
package app.movemoney.model

data class Bank(val bankId: String = "", val name: String = "")
