package app.storage.room

import app.config.entity.ActionListItem
import app.config.entity.ActionType

/**
 * Looks for a replacement position for the custom action at [invalidPosition]:
 * the first dynamic-screen item of [allItems] that is not yet among [customActions].
 */
internal class CustomActionIndexFinder(
    private val invalidPosition: Int,
    private val customActions: ArrayList<ActionListItem>,
    private val allItems: List<ActionListItem>
) : () -> Int {

    /**
     * invalidPosition must be a valid index in both lists, or this throws.
     */
    override fun invoke(): Int {
        var newIndex = invalidPosition
        val invalidAction = customActions[invalidPosition]
        // If the item at that position is not already a custom action, the position is kept.
        if (!customActions.contains(allItems[invalidPosition])) return newIndex
        // Only dynamic-screen actions get a replacement. If none is free, the original position is
        // returned.
        if (invalidAction.data?.type == ActionType.DYNAMIC_SCREEN) {
            allItems.forEachIndexed { index, item ->
                if (item.data?.type == ActionType.DYNAMIC_SCREEN && !customActions.contains(item)) {
                    newIndex = index
                    return newIndex
                }
            }
        }
        return newIndex
    }
}
