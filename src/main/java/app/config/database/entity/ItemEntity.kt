package app.config.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of `MetadataInfo`: a metadata value (for example the integrity hash) under its key. */
@Entity(tableName = "MetadataInfo")
data class ItemEntity(
    @PrimaryKey var key: String,
    var value: String? = null
)
