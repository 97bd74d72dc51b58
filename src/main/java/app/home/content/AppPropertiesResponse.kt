/*
 * Wraps a versioned list of Parameter key and value pairs. properties stays an empty list when the
 * JSON omits it.
 */
package app.home.content

import app.config.entity.Parameter
import com.google.gson.annotations.SerializedName

class AppPropertiesResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("properties")
    var properties: List<Parameter> = emptyList()
}
