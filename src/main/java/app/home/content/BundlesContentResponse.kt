/*
 * Wraps a versioned, mutable list of bundle items. Unlike its sibling wrappers, data starts as
 * null and the class extends ResponseBase. toString prints only the version.
 */
package app.home.content

import app.config.entity.BundleItem
import com.google.gson.annotations.SerializedName

class BundlesContentResponse : ResponseBase() {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: MutableList<BundleItem>? = null

    override fun toString(): String = "JSONBundlesContentResponse: version=$version"
}
