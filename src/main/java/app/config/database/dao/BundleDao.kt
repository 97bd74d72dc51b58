package app.config.database.dao

import androidx.room.Dao

@Dao
interface BundleDao {
}
