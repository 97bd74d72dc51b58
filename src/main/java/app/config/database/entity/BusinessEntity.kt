package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.json.business.Business

/**
 * A row of `Businesses`. The id is assigned by SQLite (AUTOINCREMENT); several rows may share a
 * short code.
 */
@Entity(tableName = "Businesses")
data class BusinessEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "shortcode") var shortCode: String = "",
    var name: String? = null,
    @ColumnInfo(name = "urlIcon") var iconUrl: String? = null,
    var categoryId: String? = null,
    var amount: String? = null
) {
    /** The business as the pickers show it; the row id is not part of it. */
    fun toBusiness(): Business = Business().also {
        it.mCode = shortCode
        it.mLabel = name
        it.mResourceUrl = iconUrl
        it.mCategoryId = categoryId
        it.mAmount = amount
    }
}
