package app.requests

import android.content.ContentValues

/** Helpers that fill the parameters of backend requests. */
object RequestParamsUtils {

    /**
     * Puts the locally stored version of each configuration section under the section's name, so
     * the backend sends only the sections that are newer.
     */
    @JvmStatic
    fun addRequestParametersVersionsList(values: ContentValues, versions: Map<String, Int>) {
        for ((section, version) in versions) {
            values.put(section, version)
        }
    }
}
