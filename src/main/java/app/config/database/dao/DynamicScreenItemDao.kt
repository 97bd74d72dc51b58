package app.config.database.dao

import androidx.room.Dao

/**
 * The `DynamicScreenItems` table together with their categories; its queries are declared in
 * [DynamicScreensDao].
 */
@Dao
interface DynamicScreenItemDao : DynamicScreensDao
