/*
 * Drives the services screen by building home-screen menu items for all services or for one
 * category and sending them out as events, and by tracking the mini app flow in stepState. A mini
 * app click records local info and an access time with the analytics tracker, then moves the step
 * to MiniAppService. isGranted later consumes a Closed or MiniAppService step by posting Idle, and
 * returns true only in those cases.
 */
package d.a.a.a.a.b.c.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.config.entity.MiniAppLocalInfo
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.manager.AppManager
import app.miniapp.MiniApp
import app.menu.model.MenuItems
import app.miniapp.MiniAppFragment
import app.miniapp.permission.MiniAppRequest
import app.miniapp.service.MiniAppServiceManager
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.buildHomeScreenItems
import com.ixvoza.mpesa.R
import kotlinx.coroutines.launch
import daldenix.list.DaldeNixListFragment
import daldenix.list.listener.PermissionCheckListener
import androidx.lifecycle.MutableLiveData

class ServicesViewModel(
    private val daldeNixManager: MiniAppServiceManager,
    storageManager: MutableMpesaRepository
) : BaseViewModel(),
    DaldeNixListFragment.MiniAppClickListener,
    MiniAppFragment.MiniAppHostListener,
    PermissionCheckListener {
    private val listMenuEvents = SingleLiveEvent<Event<MenuItems.MenuItem.ListMenuItem>>()
    val listMenu: LiveData<Event<MenuItems.MenuItem.ListMenuItem>> = listMenuEvents

    private val dynamicScreenEvents = SingleLiveEvent<Event<MenuItems.MenuItem.DynamicScreenMenuItem>>()
    val dynamicScreen: LiveData<Event<MenuItems.MenuItem.DynamicScreenMenuItem>> = dynamicScreenEvents

    private val menuItemEvents = SingleLiveEvent<Event<MenuItems.MenuItem>>()
    val menuItem: LiveData<Event<MenuItems.MenuItem>> = menuItemEvents

    private var selectedMiniApp: MiniApp? = null


    internal val stepState = MutableLiveData<DaldeNixStep>()
    val step: LiveData<DaldeNixStep> = stepState

    var daldeNixNavigator: MiniAppRequest? = null


    // An open or closed mini app step is consumed by going back to Idle
    override fun isGranted(): Boolean {
        // The value is read now but the Idle reset is posted, so a second call before the main
        // thread applies it still sees the old step and returns true again.
        return when (stepState.value) {
            DaldeNixStep.Closed -> {
                stepState.postValue(DaldeNixStep.Idle)
                true
            }
            is DaldeNixStep.MiniAppService -> {
                stepState.postValue(DaldeNixStep.Idle)
                true
            }
            DaldeNixStep.Idle -> false
            null -> false
        }
    }

    override fun onMiniAppClicked(miniApp: MiniApp) {
        // Looks up any stored local info for this mini app id; a null result means none exists
        // yet.
        miniApp.localInfo = miniApp.id.run { AppManager.getInstance().analyticsTracker.findItem(this) }
        if (miniApp.localInfo == null) {
            // Creates a MiniAppLocalInfo keyed by the mini app id and registers it, so the next
            // click finds it in the lookup above.
            miniApp.localInfo = MiniAppLocalInfo().run {
                miniAppId = miniApp.id
                miniApp.localInfo = this
                this
            }.also {
                AppManager.getInstance().analyticsTracker.registerItem(it)
            }
        }
        miniApp.lastAccessTimestamp = System.currentTimeMillis()
        miniApp.toJsonMiniApp()?.let { AppManager.getInstance().analyticsTracker.removeEntity(it) }
        // The step is posted after the mini app is updated, so observers receive it with its local
        // info and timestamp already set.
        stepState.postValue(DaldeNixStep.MiniAppService(miniApp))
        selectedMiniApp = miniApp
    }

    fun loadDynamicServices() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, which setValue requires; the result is
            // the full services screen titled with title_services.
            menuItemEvents.setValue(Event(buildHomeScreenItems(title = R.string.title_services)))
        }
    }

    fun loadDynamicServicesForCategory(category: MenuItems.MenuItem.DynamicScreenMenuItem) {
        viewModelScope.launch {
            // Items are built from the clicked category's own title and category and go to
            // listMenu, not to menuItem.
            listMenuEvents.setValue(
                Event(
                    buildHomeScreenItems(
                        titleStringResource = category.title,
                        category = category.category
                    )
                )
            )
        }
    }

    sealed class DaldeNixStep {
        object Idle : DaldeNixStep()
        object Closed : DaldeNixStep()
        data class MiniAppService(val miniApp: MiniApp) : DaldeNixStep()
    }
}
