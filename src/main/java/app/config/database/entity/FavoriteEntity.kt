package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of `Favorites`, keyed by uuid (the contact's avatar URL). status 2 marks a favorite that
 * was removed; null counts as a favorite.
 */
@Entity(tableName = "Favorites")
data class FavoriteEntity(
    @PrimaryKey var uuid: String = "",
    @ColumnInfo(name = "label") var name: String? = null,
    var msisdn: String? = null,
    @ColumnInfo(name = "photoContactId") var contactId: Long? = null,
    @ColumnInfo(name = "itemType") var contactType: String? = null,
    var shortCode: String? = null,
    var billReference: String? = null,
    @ColumnInfo(name = "iconUrl") var extraInfo: String? = null,
    var businessType: String? = null,
    var status: Int? = null,
    @ColumnInfo(name = "source") var favSource: Int? = null
) {
    /** The names the favorites loader reads, after the table's columns. */
    val label: String?
        get() = name

    val avatarUrl: String
        get() = uuid

    val photoContactId: Long?
        get() = contactId

    val favStatus: Int?
        get() = status
}
