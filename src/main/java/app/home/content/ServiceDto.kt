/*
 * Holds the service details nested in a mini app entry: display text, image and icon URLs,
 * identifiers and a list of allowed URLs. Only highlighted is non-nullable, and it defaults to
 * false when the JSON omits it.
 */
package app.home.content

import com.google.gson.annotations.SerializedName

data class ServiceDto(
  @SerializedName("imageUrl") var imageUrl: String? = null,
  @SerializedName("name") var name: String? = null,
  @SerializedName("description") var description: String? = null,
  @SerializedName("iconUrl") var iconUrl: String? = null,
  @SerializedName("id") var id: String? = null,
  @SerializedName("creationDate") var creationDate: String? = null,
  @SerializedName("urlWhiteList") var urlWhiteList: MutableList<String>? = null,
  @SerializedName("uniqueCode") var uniqueCode: String? = null,
  @SerializedName("highlighted") var highlighted: Boolean = false,
) {
  /**
   * Printed under the JSON spelling ServiceDTO rather than the Kotlin class name.
   */
  override fun toString(): String =
    "ServiceDTO(imageUrl=$imageUrl, name=$name, description=$description, iconUrl=$iconUrl, " +
      "id=$id, creationDate=$creationDate, " +
      "urlWhiteList=$urlWhiteList, uniqueCode=$uniqueCode, highlighted=$highlighted)"
}
