package app.config.database.dao

import androidx.room.Dao

/** The `AppProperties` table; its queries are declared in [AppPropertiesDao]. */
@Dao
interface AppPropertyDao : AppPropertiesDao
