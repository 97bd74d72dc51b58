/*
 * Wraps a versioned list of BusinessItem entries. data is empty when the JSON leaves it out.
 */
package app.home.content

import app.json.business.BusinessItem
import com.google.gson.annotations.SerializedName

class BanksResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: List<BusinessItem> = emptyList()
}
