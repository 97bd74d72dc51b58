/*
 * Describes one mini app entry as parsed by Gson: where its files live, its landing page, status,
 * version and nested service details. Every field is nullable. parentAppMinVersion is typed Any,
 * so Gson keeps whatever JSON type arrives, and a number comes through as a Double.
 */
package app.home.content

import com.google.gson.annotations.SerializedName

data class MiniAppResponse(
  @SerializedName("id") var id: String? = null,
  @SerializedName("lastUsed") var lastUsed: String? = null,
  @SerializedName("parentAppMinVersion") var parentAppMinVersion: Any? = null,
  @SerializedName("zipPath") var zipPath: String? = null,
  @SerializedName("landingPage") var landingPage: String? = null,
  @SerializedName("serviceDTO") var serviceDto: ServiceDto? = null,
  @SerializedName("status") var status: String? = null,
  @SerializedName("rootUrl") var rootUrl: String? = null,
  @SerializedName("version") var version: String? = null,
) {
  /**
   * The printed text starts with a label that differs from the class name, and it shows serviceDto
   * under its JSON key serviceDTO.
   */
  override fun toString(): String =
    "JSONDaldeNixResponse(id=$id, lastUsed=$lastUsed, " +
      "parentAppMinVersion=$parentAppMinVersion, " +
      "zipPath=$zipPath, " +
      "landingPage=$landingPage, " +
      "serviceDTO=$serviceDto, status=$status, " +
      "rootUrl=$rootUrl, " +
      "version=$version)"
}
