/*
 * Moves the schema from version 1 to 2 by creating the `CustomActionItems` table, which starts
 * empty.
 */
package app.storage.sensitive.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object CustomActionItemsMigration {


    private val migration1to2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The columns must match what Room expects of the entity, or opening at version 2
            // fails.
            database.execSQL(
                "CREATE TABLE CustomActionItems " +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, priority INTEGER NOT NULL," +
                        " nameKey TEXT, icon TEXT, data TEXT)"
            )
        }
    }

    val migration = migration1to2

}
