package app.config.database.dao

import androidx.room.Dao

/** The `Translations` table; its queries are declared in [TranslationsDao]. */
@Dao
interface TranslationDao : TranslationsDao
