package app.config.database.dao

import androidx.room.Dao

/** The `ConfigVersions` table; its queries are declared in [ConfigVersionsDao]. */
@Dao
interface ConfigDao : ConfigVersionsDao
