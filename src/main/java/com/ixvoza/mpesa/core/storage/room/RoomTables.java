package com.ixvoza.mpesa.core.storage.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * clearAllTables for the hand-written databases: every table of the schema is emptied in one
 * transaction, whatever tables the schema version has. Room's bookkeeping table and SQLite's and
 * Android's own tables are kept.
 */
final class RoomTables {

    private RoomTables() {
    }

    static void clearAll(RoomDatabase database) {
        database.assertNotMainThread();
        final SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        final List<String> tables = new ArrayList<>();
        final Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('room_master_table', 'android_metadata') AND name NOT LIKE 'sqlite_%'");
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        try {
            database.beginTransaction();
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // As Room's generated clearAllTables: checkpoint the WAL and reclaim the space.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
