package app.config.database.dao

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteStatement
import app.converters.StringListConverter
import app.json.business.JSONMiniApp

/*
 * The `DaldeNix` row of a mini app, shared by the DAOs that insert and update it. Every column is
 * NOT NULL; the whitelist is stored as a JSON array and local info lives in `MiniAppLocalInfo`.
 */

internal const val DALDE_NIX_COLUMNS = "`miniAppId`,`miniAppServiceId`,`miniAppName`,`miniAppDescription`," +
    "`miniAppRootPath`,`miniAppLandingPage`,`miniAppUrlIcon`,`miniAppUrlImage`," +
    "`miniAppTermsAndConditionsWereAccepted`,`miniAppStatus`,`miniAppVersion`,`miniAppUniqueCode`," +
    "`miniAppWhitelist`,`miniAppLastAccessTimestamp`,`miniAppHighlighted`"

/** Binds the 15 columns in [DALDE_NIX_COLUMNS] order, starting at index 1. */
internal fun bindMiniApp(statement: SupportSQLiteStatement, app: JSONMiniApp, converter: StringListConverter) {
    statement.bindString(1, app.id)
    statement.bindString(2, app.serviceId)
    statement.bindString(3, app.name)
    statement.bindString(4, app.description)
    statement.bindString(5, app.rootPath)
    statement.bindString(6, app.landingPage)
    statement.bindString(7, app.urlIcon)
    statement.bindString(8, app.urlImage)
    statement.bindLong(9, if (app.termsAccepted) 1L else 0L)
    statement.bindString(10, app.status)
    statement.bindString(11, app.version)
    statement.bindString(12, app.uniqueCode)
    statement.bindString(13, converter.listToJson(app.whitelist) ?: "[]")
    statement.bindLong(14, app.lastAccessTimestamp)
    statement.bindLong(15, if (app.highlighted) 1L else 0L)
}

/** The mini app in the cursor's current row; a whitelist that does not parse reads as empty. */
internal fun readMiniApp(cursor: Cursor, converter: StringListConverter): JSONMiniApp {
    val app = JSONMiniApp(
        id = cursor.getString(cursor.getColumnIndexOrThrow("miniAppId")),
        serviceId = cursor.getString(cursor.getColumnIndexOrThrow("miniAppServiceId")),
        name = cursor.getString(cursor.getColumnIndexOrThrow("miniAppName")),
        description = cursor.getString(cursor.getColumnIndexOrThrow("miniAppDescription")),
        rootPath = cursor.getString(cursor.getColumnIndexOrThrow("miniAppRootPath")),
        landingPage = cursor.getString(cursor.getColumnIndexOrThrow("miniAppLandingPage")),
        urlIcon = cursor.getString(cursor.getColumnIndexOrThrow("miniAppUrlIcon")),
        urlImage = cursor.getString(cursor.getColumnIndexOrThrow("miniAppUrlImage")),
        status = cursor.getString(cursor.getColumnIndexOrThrow("miniAppStatus")),
        version = cursor.getString(cursor.getColumnIndexOrThrow("miniAppVersion")),
        uniqueCode = cursor.getString(cursor.getColumnIndexOrThrow("miniAppUniqueCode")),
        whitelist = converter.listFromJson(cursor.getString(cursor.getColumnIndexOrThrow("miniAppWhitelist")))
            ?: emptyList(),
        termsAccepted = cursor.getInt(cursor.getColumnIndexOrThrow("miniAppTermsAndConditionsWereAccepted")) != 0
    )
    app.lastAccessTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("miniAppLastAccessTimestamp"))
    app.highlighted = cursor.getInt(cursor.getColumnIndexOrThrow("miniAppHighlighted")) != 0
    return app
}
