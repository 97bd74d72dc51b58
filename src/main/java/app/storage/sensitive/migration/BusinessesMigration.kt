package app.storage.sensitive.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object BusinessesMigration {

    private val migration2to3 = object : Migration(2, 3) {
        // SQLite cannot change a table's key definition in place, so the table is rebuilt and
        // renamed. The id column is left out of the copy, so every row gets a fresh AUTOINCREMENT
        // id. An old row with a null shortcode makes the INSERT fail under NOT NULL.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Create the new table with the specified schema
            database.execSQL(
                "CREATE TABLE BusinessesNew" +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "shortcode TEXT NOT NULL, name TEXT, urlIcon TEXT, categoryId TEXT, amount TEXT)"
            )

            // Copy data from the old table to the new one
            database.execSQL(
                "INSERT INTO BusinessesNew(shortcode, name, urlIcon, categoryId, amount) " +
                        "SELECT shortcode, name, urlIcon, categoryId, amount FROM Businesses"
            )

            // Drop the old table
            database.execSQL("DROP TABLE Businesses")

            // Rename the new table to the original name
            database.execSQL("ALTER TABLE BusinessesNew RENAME TO Businesses")
        }
    }

    val migration = migration2to3

}
