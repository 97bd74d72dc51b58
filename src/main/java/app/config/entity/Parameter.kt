/*
 * Holds one named configuration value. Gson fills key from the JSON field fieldName, and key
 * defaults to an empty string.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

data class Parameter(
  @SerializedName("fieldName") var key: String = "",
  @SerializedName("value") var value: String? = null
) {
  override fun toString(): String = "key=$key value=$value"
}
