package app.config.database.dao

import androidx.room.Dao

@Dao
interface MiniAppDao : BusinessDao2 {
    // Updates of `DaldeNix` and `MiniAppLocalInfo` rows; declared in BusinessDao2.
}
