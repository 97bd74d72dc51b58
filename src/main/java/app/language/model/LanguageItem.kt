/*
 * Holds one language's display name, an Int icon and its code.
 */
package app.language.model

data class LanguageItem(val name: String, val icon: Int, val code: String)
