/*
 * Wraps a versioned list of discover cards. data stays empty when the JSON omits it.
 */
package app.home.content

import app.config.entity.DiscoverCard
import com.google.gson.annotations.SerializedName

class DiscoverCardsResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: List<DiscoverCard> = emptyList()
}
