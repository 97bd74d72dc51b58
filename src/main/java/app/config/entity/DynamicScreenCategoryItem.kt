package app.config.entity

import com.google.gson.annotations.SerializedName

/**
 * Dynamic screen category definition.
 */
data class DynamicScreenCategoryItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("nameKey") var nameKey: String? = null,
    @SerializedName("icon") var icon: String? = null
)
