package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.CustomerInfo
import app.config.entity.RequestMoney
import app.config.entity.RequestMoney.RequestMoneyStatus
import app.converters.RequestMoneyCustomerConverter

/**
 * [ActivationCustomerInfoDao] on `ActivationCustomerInfo` and `RequestMoney`. A request's
 * receiver and sender are stored as JSON and its status by name.
 */
class ActivationCustomerInfoDao_Impl(private val __db: RoomDatabase) : ActivationCustomerInfoDao {
    private val __requestMoneyCustomerConverter = RequestMoneyCustomerConverter()

    private val __insertionAdapterOfCustomerInfo = object : EntityInsertionAdapter<CustomerInfo>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ActivationCustomerInfo` (`msisdn`,`customerStatus`,`firstName`,`dateOfBirth`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CustomerInfo) {
            statement.bindString(1, entity.msisdn)
            statement.bindString(2, entity.customerStatus)
            statement.bindString(3, entity.firstName)
            statement.bindString(4, entity.dateOfBirth)
        }
    }

    private val __insertionAdapterOfRequestMoney = object : EntityInsertionAdapter<RequestMoney>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RequestMoney` (`amount`,`currency`,`description`,`expiredDate`,`receiver`," +
                "`requestDate`,`requestMoneyId`,`sender`,`status`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RequestMoney) {
            statement.bindString(1, entity.amount)
            statement.bindString(2, entity.currency)
            statement.bindStringOrNull(3, entity.description)
            statement.bindString(4, entity.expiredDate)
            statement.bindString(5, checkNotNull(__requestMoneyCustomerConverter.toJson(entity.receiver)))
            statement.bindString(6, entity.requestDate)
            statement.bindString(7, entity.requestMoneyId)
            statement.bindString(8, checkNotNull(__requestMoneyCustomerConverter.toJson(entity.sender)))
            statement.bindString(9, entity.status.name)
        }
    }

    private val __preparedStmtOfRequestMoney = sharedStatement(__db, "DELETE FROM RequestMoney")

    override suspend fun insert(vararg customerInfo: CustomerInfo) {
        __db.writeInTransaction { __insertionAdapterOfCustomerInfo.insert(customerInfo) }
    }

    override suspend fun readCustomerInfoByMsisdn(msisdn: String): CustomerInfo? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM ActivationCustomerInfo WHERE msisdn = ?", 1)
        statement.bindString(1, msisdn)
        return __db.queryFirst(statement, ::readCustomerInfo)
    }

    override suspend fun readLatestCustomerInfo(): CustomerInfo? =
        __db.queryFirst(
            RoomSQLiteQuery.acquire("SELECT * FROM ActivationCustomerInfo ORDER BY rowid DESC LIMIT 1", 0),
            ::readCustomerInfo
        )

    override suspend fun getRequestMoneyList(): List<RequestMoney> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM RequestMoney", 0), ::readRequestMoney)

    override suspend fun requestMoney() {
        __db.executeShared(__preparedStmtOfRequestMoney)
    }

    override suspend fun requestMoney(vararg requests: RequestMoney) {
        __db.writeInTransaction { __insertionAdapterOfRequestMoney.insert(requests) }
    }

    private fun readCustomerInfo(cursor: Cursor) = CustomerInfo(
        cursor.getString(cursor.getColumnIndexOrThrow("msisdn")),
        cursor.getString(cursor.getColumnIndexOrThrow("customerStatus")),
        cursor.getString(cursor.getColumnIndexOrThrow("firstName")),
        cursor.getString(cursor.getColumnIndexOrThrow("dateOfBirth"))
    )

    /** A receiver or sender that does not parse, or an unknown status, fails the read like Room does. */
    private fun readRequestMoney(cursor: Cursor): RequestMoney {
        val receiver = cursor.getString(cursor.getColumnIndexOrThrow("receiver"))
        val sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"))
        return RequestMoney(
            cursor.getString(cursor.getColumnIndexOrThrow("amount")),
            cursor.getString(cursor.getColumnIndexOrThrow("currency")),
            cursor.stringOrNull(cursor.getColumnIndexOrThrow("description")),
            cursor.getString(cursor.getColumnIndexOrThrow("expiredDate")),
            checkNotNull(__requestMoneyCustomerConverter.fromJson(receiver)) { "Unreadable receiver $receiver" },
            cursor.getString(cursor.getColumnIndexOrThrow("requestDate")),
            cursor.getString(cursor.getColumnIndexOrThrow("requestMoneyId")),
            checkNotNull(__requestMoneyCustomerConverter.fromJson(sender)) { "Unreadable sender $sender" },
            RequestMoneyStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("status")))
        )
    }
}
