package app.config.database.dao

import androidx.room.Dao

@Dao
interface BundleDao : BundlesDao {
    // The `Bundles` table; its queries are declared in BundlesDao.
}
