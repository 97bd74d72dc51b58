package app.config.database.dao

import androidx.room.Dao

/** The `ConfigHtmlFiles` table; its queries are declared in [FaqDao]. */
@Dao
interface ConfigHtmlFilesDao : FaqDao
