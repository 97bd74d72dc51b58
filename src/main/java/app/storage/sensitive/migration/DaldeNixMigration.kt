/*
 * Moves the schema from version 3 to 4 by adding the miniAppHighlighted column to `DaldeNix`.
 */
package app.storage.sensitive.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DaldeNixMigration {

    private val migration3to4 = object : Migration(3, 4) {
        // A NOT NULL column needs a default for existing rows, so each gets 0.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add the new column
            database.execSQL("ALTER TABLE DaldeNix ADD COLUMN miniAppHighlighted INTEGER NOT NULL" +
                    " DEFAULT 0")
        }
    }

    val migration = migration3to4

}
