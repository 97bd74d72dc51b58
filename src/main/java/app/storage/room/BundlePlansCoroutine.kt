/*
 * Fetches bundle plans matching recipient type, bundle type name, plan type and frequency type
 * through one suspending DAO query and returns its list unchanged.
 */
package app.storage.room

import java.util.ArrayList

class BundlePlansCoroutine(
    private val recipientType: String?,
    private val helper: RoomDatabaseHelper,
    private val flag: Boolean,
    private val bundleTypeName: String?,
    private val planType: String?,
    private val frequencyType: String?,
    private val bundles: ArrayList<BundleDataEntity>,
) {
    suspend operator fun invoke(): List<BundleDataEntity> {
        // A fixed literal always fills the first query argument.
        val result = helper.database.bundlesDao().getBundlePlans(
            "MPESA",
            recipientType,
            bundleTypeName,
            planType,
            frequencyType
        )
        return result
    }
}
