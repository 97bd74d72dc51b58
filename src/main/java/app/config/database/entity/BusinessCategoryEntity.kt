package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of `BusinessCategories`. The `shortcode` column holds the category code, which is the
 * category id again.
 */
@Entity(tableName = "BusinessCategories")
data class BusinessCategoryEntity(
    @PrimaryKey var id: String = "",
    @ColumnInfo(name = "shortcode") var categoryId: String? = null,
    var name: String? = null,
    @ColumnInfo(name = "urlIcon") var iconUrl: String? = null,
    var parentCategory: String? = null
) {
    /** The name column holds the translation key of the category label. */
    val labelKey: String?
        get() = name

    val urlIcon: String?
        get() = iconUrl
}
