package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.calllog.GenericCallLog

/**
 * [GenericCallLogDao] on `GenericCallLog`, keyed by uuid. The status is stored as its code; the
 * log's extraInfo is kept in the `callLogType` column.
 */
class GenericCallLogDao_Impl(private val __db: RoomDatabase) : GenericCallLogDao {

    private val __insertionAdapterOfGenericCallLog = object : EntityInsertionAdapter<GenericCallLog>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `GenericCallLog` (`uuid`,`sessionId`,`msisdn`,`applicationEnvironment`,`configAppId`," +
                "`apkVersion`,`deviceId`,`deviceModel`,`genericOperation`,`genericRequestProperties`," +
                "`genericRequestTimestamp`,`genericResponseProperties`,`responseTimestamp`,`genericCallStatus`," +
                "`connectionStatus`,`connectionType`,`cardCarrier`,`networkCarrier`,`requestId`,`callLogType`," +
                "`networkStatusInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: GenericCallLog) {
            statement.bindString(1, entity.uuid)
            statement.bindStringOrNull(2, entity.sessionId)
            statement.bindStringOrNull(3, entity.msisdn)
            statement.bindStringOrNull(4, entity.applicationEnvironment)
            statement.bindStringOrNull(5, entity.configAppId)
            statement.bindStringOrNull(6, entity.apkVersion)
            statement.bindStringOrNull(7, entity.deviceId)
            statement.bindStringOrNull(8, entity.deviceModel)
            statement.bindStringOrNull(9, entity.genericOperation)
            statement.bindStringOrNull(10, entity.genericRequestProperties)
            statement.bindLongOrNull(11, entity.genericRequestTimestamp)
            statement.bindStringOrNull(12, entity.genericResponseProperties)
            statement.bindLongOrNull(13, entity.genericResponseTimestamp)
            statement.bindLongOrNull(14, entity.genericCallStatus?.code?.toLong())
            statement.bindStringOrNull(15, entity.connectionStatus)
            statement.bindStringOrNull(16, entity.connectionType)
            statement.bindStringOrNull(17, entity.cardCarrier)
            statement.bindStringOrNull(18, entity.networkCarrier)
            statement.bindStringOrNull(19, entity.requestId)
            statement.bindStringOrNull(20, entity.extraInfo)
            statement.bindStringOrNull(21, entity.networkStatusInfo)
        }
    }

    private val __deletionAdapterOfGenericCallLog = object : EntityDeletionOrUpdateAdapter<GenericCallLog>(__db) {
        override fun createQuery(): String = "DELETE FROM `GenericCallLog` WHERE `uuid` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: GenericCallLog) {
            statement.bindString(1, entity.uuid)
        }
    }

    private val __preparedStmtOfDeleteCallLogByUuid = sharedStatement(__db, "DELETE FROM GenericCallLog WHERE uuid = ?")

    override suspend fun readCallLogsBefore(before: Long): List<GenericCallLog> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM GenericCallLog WHERE genericRequestTimestamp < ?", 1)
        statement.bindLong(1, before)
        return __db.queryList(statement, ::readRow)
    }

    override suspend fun readAllCallLogs(): List<GenericCallLog> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM GenericCallLog", 0), ::readRow)

    override suspend fun insertCallLogs(vararg callLogs: GenericCallLog) {
        __db.writeInTransaction { __insertionAdapterOfGenericCallLog.insert(callLogs) }
    }

    override suspend fun deleteCallLogByUuid(uuid: String) {
        __db.executeShared(__preparedStmtOfDeleteCallLogByUuid) { it.bindString(1, uuid) }
    }

    override suspend fun deleteGenericCallLogs(vararg callLogs: GenericCallLog?) {
        __db.writeInTransaction { __deletionAdapterOfGenericCallLog.handleMultiple(callLogs.filterNotNull()) }
    }

    private fun readRow(cursor: Cursor): GenericCallLog {
        fun text(name: String) = cursor.stringOrNull(cursor.getColumnIndexOrThrow(name))
        fun number(name: String) = cursor.longOrNull(cursor.getColumnIndexOrThrow(name))
        return GenericCallLog(
            uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
            sessionId = text("sessionId"),
            msisdn = text("msisdn"),
            applicationEnvironment = text("applicationEnvironment"),
            configAppId = text("configAppId"),
            apkVersion = text("apkVersion"),
            deviceId = text("deviceId"),
            deviceModel = text("deviceModel"),
            genericOperation = text("genericOperation"),
            genericRequestProperties = text("genericRequestProperties"),
            genericRequestTimestamp = number("genericRequestTimestamp"),
            genericResponseProperties = text("genericResponseProperties"),
            genericResponseTimestamp = number("responseTimestamp"),
            genericCallStatus = GenericCallLog.CallStatus.fromCode(number("genericCallStatus")?.toInt()),
            connectionStatus = text("connectionStatus"),
            connectionType = text("connectionType"),
            cardCarrier = text("cardCarrier"),
            networkCarrier = text("networkCarrier"),
            requestId = text("requestId"),
            extraInfo = text("callLogType"),
            networkStatusInfo = text("networkStatusInfo")
        )
    }
}
