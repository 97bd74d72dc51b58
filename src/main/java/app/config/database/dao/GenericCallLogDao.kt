package app.config.database.dao

import androidx.room.Dao

/** The `GenericCallLog` table; its queries are declared in [CallLogAccess]. */
@Dao
interface GenericCallLogDao : CallLogAccess
