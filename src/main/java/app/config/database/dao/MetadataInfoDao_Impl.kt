package app.config.database.dao

import androidx.room.RoomDatabase
import internal.app.core.data.storage.room.dao.ItemDaoImpl

/** The app database's `MetadataInfo` table, with the same statements as the sensitive one. */
class MetadataInfoDao_Impl(__db: RoomDatabase) : ItemDaoImpl(__db), MetadataInfoDao
