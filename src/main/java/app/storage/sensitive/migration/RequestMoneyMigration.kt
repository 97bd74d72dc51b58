/*
 * Moves the schema from version 4 to 5 in one step: it creates the empty `RequestMoney` table,
 * keyed by requestMoneyId, and adds upsellPromo to `Bundles`.
 */
package app.storage.sensitive.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RequestMoneyMigration {

    private val migration4to5 = object : Migration(4, 5) {
        // Existing bundle rows get upsellPromo 0, since adding a NOT NULL column needs a default.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Create RequestMoney table
            database.execSQL("CREATE TABLE RequestMoney(amount TEXT NOT NULL, currency TEXT NOT " +
                    "NULL, description TEXT, expiredDate TEXT NOT NULL, receiver TEXT NOT NULL, " +
                    "requestDate TEXT NOT NULL, requestMoneyId TEXT PRIMARY KEY NOT NULL, sender " +
                    "TEXT NOT NULL, status TEXT NOT NULL)")
            // Alter Bundles table
            database.execSQL("ALTER TABLE Bundles ADD COLUMN upsellPromo INTEGER NOT NULL" +
                    " DEFAULT 0")
        }
    }

    val migration = migration4to5

}
