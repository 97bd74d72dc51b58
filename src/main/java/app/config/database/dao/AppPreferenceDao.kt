package app.config.database.dao

import androidx.room.Dao

/**
 * The `AppPreferences` table of the app database. It has the same shape as the sensitive
 * database's table, so it shares the queries of [PreferenceDao].
 */
@Dao
interface AppPreferenceDao : PreferenceDao
