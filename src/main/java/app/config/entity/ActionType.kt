/*
 * Lists the kinds of action an ActionItemData can have, each parsed by Gson from the matching JSON
 * string.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

enum class ActionType {
  @SerializedName("NATIVE")
  NATIVE,

  @SerializedName("DYNAMIC_SCREEN")
  DYNAMIC_SCREEN,

  @SerializedName("DEEP_LINK")
  DEEP_LINK,

  @SerializedName("EXTERNAL_LINK")
  EXTERNAL_LINK
}
