/*
 * Fetches bundle frequency names for a recipient type, bundle type name and plan type in one DAO
 * query, returning its list unchanged.
 */
package app.storage.room

import java.util.ArrayList

class BundleFrequencyNamesCoroutine(
    private val recipientType: String?,
    private val helper: RoomDatabaseHelper,
    private val flag: Boolean,
    private val bundleTypeName: String?,
    private val planType: String?,
    private val bundles: ArrayList<BundleDataEntity>,
) {
    suspend operator fun invoke(): List<BundlesDataAvailableEntity> {
        // Nullable filters go to the query unchanged.
        val result = helper.database.bundlesDao().getBundleFrequencyNames(
            recipientType,
            bundleTypeName,
            planType
        )
        return result
    }
}
