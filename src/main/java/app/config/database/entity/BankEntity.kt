package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of `Banks`, keyed by the bank's short code. */
@Entity(tableName = "Banks")
data class BankEntity(
    @PrimaryKey @ColumnInfo(name = "shortcode") var shortCode: String = "",
    var name: String? = null,
    @ColumnInfo(name = "urlIcon") var iconUrl: String? = null
)
