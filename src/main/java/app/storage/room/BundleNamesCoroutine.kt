/*
 * Fetches bundle names for one recipient type through the bundles DAO and returns the query's list
 * without further processing.
 */
package app.storage.room

class BundleNamesCoroutine(
    private val recipientType: String?,
    private val helper: RoomDatabaseHelper,
    private val flag: Boolean,
    private val bundles: List<BundlesDataAvailableEntity>,
) {
    suspend operator fun invoke(): List<BundlesDataAvailableEntity> {
        val result = helper.database.bundlesDao().getBundleNames(recipientType)
        return result
    }
}
