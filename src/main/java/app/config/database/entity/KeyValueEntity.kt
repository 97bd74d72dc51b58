package app.config.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A row of `AppPreferences`, the key/value table that both databases hold. Only key and value are
 * columns.
 */
@Entity(tableName = "AppPreferences")
data class KeyValueEntity(
    @PrimaryKey var key: String,
    var value: String? = null
) {
    /**
     * Not a column. Values written through the Room helpers outside in-memory mode are Keystore
     * ciphertext, so a row read back counts as encrypted unless the writer said otherwise.
     */
    @Ignore
    var isEncrypted: Boolean = true

    /** A row with a key and a stored value; an empty key or a null value is not usable. */
    val isValid: Boolean
        get() = key.isNotEmpty() && value != null
}
