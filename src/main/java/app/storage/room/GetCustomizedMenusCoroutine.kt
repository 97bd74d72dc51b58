package app.storage.room

import app.config.database.entity.CustomActionItemEntity
import app.config.entity.ActionListItem
import kotlin.jvm.internal.Ref

class GetCustomizedMenusCoroutine(
    private val helper: RoomDatabaseHelper,
    private val actionItemsRef: Ref.ObjectRef<List<CustomActionItemEntity>>,
    private val menuItemsRef: Ref.ObjectRef<ArrayList<ActionListItem>>
) {
    /**
     * Results come back through the two refs, not a return value.
     */
    suspend fun run() {
        // 1. Database se raw custom actions list priority ke order me retrieve kar rahe hain
        val dbResult = helper.database.customActionItemDao.getActionItems()

        // Reference objects update kar rahe hain
        actionItemsRef.element = dbResult
        val targetList = menuItemsRef.element

        // 2. Agar results present hain to unhe mapper model (ActionListItem) me conversion
        if (dbResult.isNotEmpty()) {
            for (entity in dbResult) {
                // Appends to the list the ref already holds, so earlier contents stay.
                targetList.add(
                    ActionListItem(
                        entity.id,
                        entity.priority,
                        entity.nameKey,
                        entity.icon,
                        entity.data
                    )
                )
            }

            // 3. Converted list helper ko aage process karne ke liye pass kar rahe hain
            helper.replaceInvalidCustomActions(targetList)
        } else {
            // 4. Agar koi bhi custom entry nahi hai to helper se default list le rahe hain
            val defaultBatches = helper.getBatches()
            // Replaces the ref's list with a copy of the defaults, so a reference taken to the old
            // list earlier does not see them.
            menuItemsRef.element = ArrayList(defaultBatches)
        }
    }
}
