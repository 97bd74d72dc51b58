package app.config.database.dao

import androidx.room.Dao

/**
 * The `MetadataInfo` table of the app database. It has the same shape as the sensitive
 * database's table, so it shares the queries of [ItemDao].
 */
@Dao
interface MetadataInfoDao : ItemDao
