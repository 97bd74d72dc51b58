package app.config.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.config.entity.ActionListItem

/**
 * A row of `CustomActionItems`: a menu entry the user chose for the home screen, in the shape of
 * an action list item.
 */
@Entity(tableName = "CustomActionItems")
data class CustomActionItemEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var priority: Int = 0,
    var nameKey: String? = null,
    var icon: String? = null,
    var data: ActionListItem.ActionItemData? = null
)
