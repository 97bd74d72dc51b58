/*
 * Wraps the versioned list of action items. Because the class has a no-argument constructor, data
 * stays an empty list when the JSON omits it.
 */
package app.home.content

import app.config.entity.ActionListItem
import com.google.gson.annotations.SerializedName

class ActionItemsResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: List<ActionListItem> = emptyList()
}
