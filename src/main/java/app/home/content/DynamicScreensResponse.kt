/*
 * Carries a version with two separate lists, the screen categories and the screens themselves.
 * Both lists default to empty when the JSON omits them.
 */
package app.home.content

import app.config.entity.DynamicScreenCategoryItem
import app.config.entity.DynamicScreenItem
import com.google.gson.annotations.SerializedName

class DynamicScreensResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("categories")
    var categories: List<DynamicScreenCategoryItem> = emptyList()

    @SerializedName("data")
    var data: List<DynamicScreenItem> = emptyList()
}
