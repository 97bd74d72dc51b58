/*
 * Fetches bundle network names for a recipient type and bundle type name with one suspending DAO
 * query and returns that list unchanged.
 */
package app.storage.room

import java.util.ArrayList

class BundleNetworkNamesCoroutine(
    private val recipientType: String?,
    private val helper: RoomDatabaseHelper,
    private val flag: Boolean,
    private val bundleTypeName: String?,
    private val bundles: ArrayList<BundleDataEntity>,
) {
    suspend operator fun invoke(): List<BundlesDataAvailableEntity> {
        val result = helper.database.bundlesDao().getBundleNetworkNames(
            recipientType,
            bundleTypeName
        )
        return result
    }
}
