/*
 * Describes one discover card as Gson reads it: text keys, an image URL, a priority, an end date
 * kept as raw text, and a nested data block. id has no annotation, so it binds by its field name.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Discover card.
 */
data class DiscoverCard(
    var id: Int = 0,
    @SerializedName("priority") var priority: Int = 0,
    @SerializedName("nameKey") var nameKey: String? = null,
    @SerializedName("urlImage") var urlImage: String? = null,
    @SerializedName("descriptionKey") var descriptionKey: String? = null,
    @SerializedName("data") var data: DiscoverCardData? = null,
    @SerializedName("endDate") var endDate: String? = null
) {
    /**
     * Action details for the card; parameters arrive as a JSON object whose values are all
     * strings.
     */
    data class DiscoverCardData(
        @SerializedName("type") var type: ActionType? = null,
        @SerializedName("uri") var uri: String? = null,
        @SerializedName("flow") var flow: ActionFlow? = null,
        @SerializedName("eventId") var eventId: String? = null,
        @SerializedName("parameters") var parameters: Map<String, String>? = null
    )
}
