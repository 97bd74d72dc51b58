package app.config.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/*
 * The pieces the hand-written DAO implementations share, in the shape of Room's generated code:
 * reads run on Room's query executor through CoroutinesRoom with a cancellation signal, writes
 * run in a transaction, and every acquired statement is released afterwards.
 */

/** Binds [value], or SQL NULL when it is null. */
internal fun SupportSQLiteProgram.bindStringOrNull(index: Int, value: String?) {
    if (value == null) bindNull(index) else bindString(index, value)
}

internal fun SupportSQLiteProgram.bindLongOrNull(index: Int, value: Long?) {
    if (value == null) bindNull(index) else bindLong(index, value)
}

/** Column values; a column the cursor lacks (index -1) reads as null. */
internal fun Cursor.stringOrNull(index: Int): String? =
    if (index == -1 || isNull(index)) null else getString(index)

internal fun Cursor.longOrNull(index: Int): Long? =
    if (index == -1 || isNull(index)) null else getLong(index)

internal fun Cursor.intOrNull(index: Int): Int? =
    if (index == -1 || isNull(index)) null else getInt(index)

/**
 * Runs [statement] and maps every row with [read]. The statement is released when the cursor is
 * closed, so it must not be reused by the caller.
 */
internal suspend fun <T> RoomDatabase.queryList(statement: RoomSQLiteQuery, read: (Cursor) -> T): List<T> {
    val cancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(this, false, cancellationSignal, Callable {
        val cursor = this.query(statement, cancellationSignal)
        try {
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(read(cursor))
            }
            result
        } finally {
            cursor.close()
            statement.release()
        }
    })
}

/** As [queryList], for the first row only; null when there is none. */
internal suspend fun <T> RoomDatabase.queryFirst(statement: RoomSQLiteQuery, read: (Cursor) -> T): T? {
    val cancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(this, false, cancellationSignal, Callable {
        val cursor = this.query(statement, cancellationSignal)
        try {
            if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            cursor.close()
            statement.release()
        }
    })
}

/** Runs [block] in one transaction on Room's transaction executor and returns its result. */
internal suspend fun <T> RoomDatabase.writeInTransaction(block: () -> T): T =
    CoroutinesRoom.execute(this, true, Callable {
        beginTransaction()
        try {
            val result = block()
            setTransactionSuccessful()
            result
        } finally {
            endTransaction()
        }
    })

/**
 * Runs a shared update or delete statement in a transaction: [bind] fills its arguments. Returns
 * the number of rows changed.
 */
internal suspend fun RoomDatabase.executeShared(
    sharedStatement: SharedSQLiteStatement,
    bind: (SupportSQLiteStatement) -> Unit = {}
): Int = CoroutinesRoom.execute(this, true, Callable {
    val statement = sharedStatement.acquire()
    bind(statement)
    try {
        beginTransaction()
        try {
            val changed = statement.executeUpdateDelete()
            setTransactionSuccessful()
            changed
        } finally {
            endTransaction()
        }
    } finally {
        sharedStatement.release(statement)
    }
})

/** A fixed statement such as "DELETE FROM `Table`", prepared once per DAO. */
internal fun sharedStatement(database: RoomDatabase, sql: String): SharedSQLiteStatement =
    object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = sql
    }
