package app.config.database.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.MiniAppLocalInfo
import app.converters.StringListConverter
import app.json.business.JSONMiniApp

/** [MiniAppDao]: rewrites stored `DaldeNix` and `MiniAppLocalInfo` rows by their mini app id. */
class MiniAppDao_Impl(private val __db: RoomDatabase) : MiniAppDao {
    private val __stringListConverter = StringListConverter()

    private val __updateAdapterOfJSONMiniApp = object : EntityDeletionOrUpdateAdapter<JSONMiniApp>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `DaldeNix` SET `miniAppId` = ?,`miniAppServiceId` = ?,`miniAppName` = ?," +
                "`miniAppDescription` = ?,`miniAppRootPath` = ?,`miniAppLandingPage` = ?,`miniAppUrlIcon` = ?," +
                "`miniAppUrlImage` = ?,`miniAppTermsAndConditionsWereAccepted` = ?,`miniAppStatus` = ?," +
                "`miniAppVersion` = ?,`miniAppUniqueCode` = ?,`miniAppWhitelist` = ?," +
                "`miniAppLastAccessTimestamp` = ?,`miniAppHighlighted` = ? WHERE `miniAppId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: JSONMiniApp) {
            bindMiniApp(statement, entity, __stringListConverter)
            statement.bindString(16, entity.id)
        }
    }

    private val __updateAdapterOfMiniAppLocalInfo = object : EntityDeletionOrUpdateAdapter<MiniAppLocalInfo>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `MiniAppLocalInfo` SET `miniAppId` = ?,`miniAppPermissions` = ? WHERE `miniAppId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: MiniAppLocalInfo) {
            statement.bindString(1, entity.miniAppId)
            statement.bindString(2, entity.miniAppPermissions)
            statement.bindString(3, entity.miniAppId)
        }
    }

    override suspend fun updateDaldeNix(miniApp: JSONMiniApp?) {
        if (miniApp == null) return
        __db.writeInTransaction { __updateAdapterOfJSONMiniApp.handle(miniApp) }
    }

    override suspend fun updateMiniAppLocalInfo2(localInfo: MiniAppLocalInfo?) {
        if (localInfo == null) return
        __db.writeInTransaction { __updateAdapterOfMiniAppLocalInfo.handle(localInfo) }
    }
}
