package app.config.database.dao

import androidx.room.Dao

/** The `Banks` table; its queries are declared in [BanksDao]. */
@Dao
interface BankDao : BanksDao
