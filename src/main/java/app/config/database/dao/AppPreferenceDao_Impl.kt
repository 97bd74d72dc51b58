package app.config.database.dao

import androidx.room.RoomDatabase
import internal.app.core.data.storage.room.dao.PreferenceDaoImpl

/** The app database's `AppPreferences` table, with the same statements as the sensitive one. */
class AppPreferenceDao_Impl(__db: RoomDatabase) : PreferenceDaoImpl(__db), AppPreferenceDao
