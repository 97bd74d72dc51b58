/*
 * Pairs the business list with its categories. businesses defaults to empty, while categories also
 * starts empty but is typed as nullable.
 */
package app.home.content

import app.json.business.Business
import app.json.business.Category
import com.google.gson.annotations.SerializedName

class BusinessesCategoriesResponse {
    @SerializedName("businesses")
    var businesses: List<Business> = emptyList()

    @SerializedName("categories")
    var categories: List<Category>? = emptyList()
}
