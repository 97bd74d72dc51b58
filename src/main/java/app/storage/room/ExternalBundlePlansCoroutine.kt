/*
 * Fetches external bundle plans for a recipient type and bundle type name via one DAO query,
 * returning its list unchanged.
 */
package app.storage.room

class ExternalBundlePlansCoroutine(
    private val recipientType: String?,
    private val helper: RoomDatabaseHelper,
    private val flag: Boolean,
    private val bundleTypeName: String?,
    private val bundles: List<BundleDataEntity>,
) {
    suspend operator fun invoke(): List<BundleDataEntity> {
        // A fixed literal fills the first argument.
        val result  = helper.database.bundlesDao().getExternalBundlePlans("MPESA",
            recipientType,
            bundleTypeName)
        return result
    }
}
