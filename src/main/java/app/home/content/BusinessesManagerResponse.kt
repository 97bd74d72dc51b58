/*
 * Adds a version number around the businesses and categories payload.
 */
package app.home.content

import com.google.gson.annotations.SerializedName

class BusinessesManagerResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: BusinessesCategoriesResponse? = null
}
