/*
 * Holds the mini app list resource, the search text and the click events that the list fragment
 * observes. loadAllDaldeNix reads the manager's apps, sorts them by name and publishes them as
 * KnownValue. It returns early, leaving the resource at Loading, while the list is empty and the
 * service request is still running. onlineStatus exposes the manager's loaded flag, so the view
 * can retry the load later.
 */
package daldenix.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.miniapp.MiniApp
import app.miniapp.service.MiniAppNameComparator
import app.miniapp.service.MiniAppServiceManager
import app.movemoney.model.Resource
import app.config2.NetworkAppManager
import app.service.ServiceRequest
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import daldenix.list.MiniAppClickHandler

class DaldeNixListViewModel(
    private val daldeNixManager: MiniAppServiceManager
) : BaseViewModel(), MiniAppClickHandler {

    private val daldeNixSource = MutableLiveData<Resource<List<MiniApp>>>()
    val daldeNix: LiveData<Resource<List<MiniApp>>> = daldeNixSource

    private val searchQuerySource = MutableLiveData<String>()
    val searchQuery: LiveData<String> = searchQuerySource

    private val miniAppClickSource = SingleLiveEvent<Event<MiniApp>>()
    val miniAppClicks: LiveData<Event<MiniApp>> = miniAppClickSource

    /**
     * The fragment calls loadAllDaldeNix on each change of this flag.
     */
    var onlineStatus: LiveData<Boolean> = daldeNixManager.daldeNixLoaded

    /**
     * The highest number of apps that getHighlightedServices returns.
     */
    val highlightLimit = 5

    init {
        // Starting at Loading makes the first observer show the progress bar.
        daldeNixSource.setValue(Resource.Loading())
    }

    fun loadAllDaldeNix() {

        logger.debug("loadAllDaldeNix")

        viewModelScope.launch {

            val allDaldeNix = mutableListOf<MiniApp>()

            var daldeNix = daldeNixManager.getDaldeNix().asSequence().sortedWith(MiniAppNameComparator()).toMutableList()

            //If no mini apps are loaded and the mini app service request is still ongoing then wait
            if (daldeNix.isEmpty() && NetworkAppManager.getInstance().slowCallDetector.isRequestOngoing(ServiceRequest.RequestType.MINI_APP_SERVICE_MANAGER.methodName)) {
                logger.debug("loadAllDaldeNix no mini apps found and request is ongoing; will wait for result")
                return@launch //wait for call backs from onlineStatus observer
            }

            allDaldeNix.addAll(daldeNix)

            // An empty list still becomes KnownValue, which hides the progress bar and leaves
            // search hidden.
            daldeNixSource.setValue(Resource.KnownValue(allDaldeNix))
        }
    }

    // Highlighted mini apps by descending priority, then by name, up to highlightLimit
    fun getHighlightedServices(daldeNix: List<MiniApp>?): List<MiniApp> {
        val highlightedServices = mutableListOf<MiniApp>()
        if (daldeNix != null) {
            // Example: A(priority 3, highlighted), B(3, not), C(1, highlighted) sort as A, B, C
            // and give [A, C]; only highlighted apps count toward the limit.
            for (miniApp in daldeNix.sortedWith(FallbackNameComparator(DescendingPriorityComparator<MiniApp>()))) {
                if (highlightedServices.size >= highlightLimit) break
                if (miniApp.isHighlighted) highlightedServices.add(miniApp)
            }
        }
        logger.debug("getHighlightedServices found ${highlightedServices.size} highlighted services")
        return highlightedServices
    }

    fun setSearchFilter(string: String?) {
        logger.debug("setSearchFilter $string")
        // postValue works from any thread; if several values arrive before dispatch, only the last
        // one reaches observers.
        searchQuerySource.postValue(string)
    }

    override fun onMiniAppClicked(miniApp: MiniApp) {
        miniAppClickSource.postValue(Event(miniApp))
    }
}
