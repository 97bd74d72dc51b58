package app.config.entity

import com.google.gson.annotations.SerializedName

class VersionedPayload {
    // Wrapped as: { "version": <n>, "data": "<json string>" }
    @SerializedName("version")
    var version: Int? = null

    /**
     * data is JSON text rather than an object, so it needs its own parse.
     */
    @SerializedName("data")
    var data: String? = null
}
