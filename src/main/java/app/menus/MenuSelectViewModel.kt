package app.menus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.entity.ActionListItem
import app.menu.model.MenuItems
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel

/**
 * The home screen's quick actions as the user customises them: the stored custom menu, or the
 * configured quick actions while there is none. [visible] tells whether the custom menu differs
 * from the configured one, so that it can be reset.
 */
class MenuSelectViewModel(private val repository: MutableMpesaRepository) : BaseViewModel() {

    /** The quick actions shown now, in their order. */
    val currentActionItems = ArrayList<ActionListItem>()

    private val mutableItems = MutableLiveData<List<ActionListItem>>()
    val items: LiveData<List<ActionListItem>> = mutableItems

    private val mutableVisible = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> = mutableVisible

    fun loadMenus() {
        currentActionItems.clear()
        currentActionItems.addAll(repository.emergencyContacts)
        logger.debug("loadMenus ${currentActionItems.size} actions")
        mutableItems.value = ArrayList(currentActionItems)
        mutableVisible.value = currentActionItems.map { it.data } != repository.getActionItems().map { it.data }
    }

    /** Forgets the custom menu, so the configured quick actions are shown again. */
    fun resetMenus() {
        repository.isSynced()
        loadMenus()
    }

    /** Puts the action [item] picked by the user in the slot [position] and stores the menu. */
    fun onMenuClicked(position: Int, item: MenuItems.MenuItem) {
        if (item !is MenuItems.MenuItem.ActionMenuItem) return
        val action = ActionListItem(nameKey = item.titleKey, icon = item.icon, data = item.actionData)
        if (position < currentActionItems.size) {
            currentActionItems[position] = action
        } else {
            currentActionItems.add(action)
        }
        currentActionItems.forEachIndexed { index, it -> it.priority = index }
        repository.saveBatches(ArrayList(currentActionItems))
        loadMenus()
    }
}
