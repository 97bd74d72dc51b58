package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single `ConfigHtmlFiles` row (id 0) holding the HTML texts the server sends: FAQ, privacy
 * policy, terms and conditions, and fees.
 */
@Entity(tableName = "ConfigHtmlFiles")
data class FaqEntity(
    @PrimaryKey var id: Int = 0,
    var privacyPolicy: String? = null,
    var termsAndConditions: String? = null,
    @ColumnInfo(name = "faqs") var faq: String? = null,
    var fees: String? = null
)
