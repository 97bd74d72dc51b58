package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.BundleItem
import app.storage.room.BundlesDataAvailableEntity

@Dao
interface BundlesDao {
    @Query("DELETE FROM Bundles")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg bundles: BundleItem)

    /** One entry per bundle type offered to [recipientType], in priority order. */
    @Query(
        "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
            " FROM Bundles WHERE recipientType = :recipientType GROUP BY bundleTypeName ORDER BY priority ASC"
    )
    suspend fun getBundleNames(recipientType: String?): List<BundlesDataAvailableEntity>

    /** One entry per plan type (the network) of a bundle type, in priority order. */
    @Query(
        "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
            " FROM Bundles WHERE recipientType = :recipientType AND bundleTypeName = :bundleTypeName" +
            " GROUP BY planType ORDER BY priority ASC"
    )
    suspend fun getBundleNetworkNames(recipientType: String?, bundleTypeName: String?): List<BundlesDataAvailableEntity>

    /** One entry per frequency of a bundle type and plan type, in priority order. */
    @Query(
        "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
            " FROM Bundles WHERE recipientType = :recipientType AND bundleTypeName = :bundleTypeName" +
            " AND planType = :planType GROUP BY frequencyType ORDER BY priority ASC"
    )
    suspend fun getBundleFrequencyNames(
        recipientType: String?,
        bundleTypeName: String?,
        planType: String?
    ): List<BundlesDataAvailableEntity>

    /** The plans of one provider matching every filter, cheapest first. */
    @Query(
        "SELECT * FROM Bundles WHERE provider = :provider AND recipientType = :recipientType" +
            " AND bundleTypeName = :bundleTypeName AND planType = :planType AND frequencyType = :frequencyType" +
            " ORDER BY CAST(amount AS REAL) ASC"
    )
    suspend fun getBundlePlans(
        provider: String,
        recipientType: String?,
        bundleTypeName: String?,
        planType: String?,
        frequencyType: String?
    ): List<BundleItem>

    /** The plans of one provider for a bundle type, in priority then name order. */
    @Query(
        "SELECT * FROM Bundles WHERE provider = :provider AND recipientType = :recipientType" +
            " AND bundleTypeName = :bundleTypeName ORDER BY priority ASC, name ASC"
    )
    suspend fun getExternalBundlePlans(
        provider: String,
        recipientType: String?,
        bundleTypeName: String?
    ): List<BundleItem>
}
