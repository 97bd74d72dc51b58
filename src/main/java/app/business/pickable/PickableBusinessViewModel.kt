/*
 * Loads the businesses of one category, orders them with AmountComparator, converts each with
 * toPickableItem and publishes the list through entities. Construction runs the first load and
 * registers on the default EventBus, so each BusinessUpdateEvent reloads the same category on the
 * main thread until onCleared unregisters it. Row clicks reach onEntityPicked, which posts the
 * chosen item through pickEvent.
 */
package app.business.pickable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import d.a.a.a.a.picked.PickedBusinessData
import app.config.entity.PickableContact
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.miniapp.service.BusinessUpdateEvent
import app.ui.base.BaseViewModel
import app.util.toPickableItem
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ViewModel use to provide data for displaying a pickable business entities
 */
class PickableBusinessViewModel(var category:BusinessCategory) : BaseViewModel(), PickableListener {

    private val mutableEntities = MutableLiveData<List<PickedBusinessData>>()
    val entities: LiveData<List<PickedBusinessData>> = mutableEntities

    private val mutableEvent = SingleLiveEvent<Event<PickedBusinessData>>()
    val pickEvent: LiveData<Event<PickedBusinessData>> = mutableEvent

    init {
        loadEntities()
        EventBus.getDefault().register(this)
    }

    fun loadEntities(){
        logger.debug("loadEntities from category: $category")
        viewModelScope.launch {
            val mutableList = businessesByCategory(category.tag).toMutableList()

            // sort entities by decreasing amount
            if (mutableList.size > 1)
                mutableList.sortWith(AmountComparator())
            mutableEntities.postValue(mutableList.map { toPickableItem(it) })
        }
    }

    /**
     * Orders PickableEntity items by the numeric value of a PickableContact's name; other entities
     * and blank names count as 0.0. Both arguments must be PickableEntity, or the cast fails.
     */
    class AmountComparator<T> : Comparator<T> {
        @Suppress("UNCHECKED_CAST")
        override fun compare(o1: T, o2: T): Int {
            val l2 = ((o2 as PickableEntity).let {
                when (it) {
                    is PickableContact -> if (!it.name.isNullOrBlank()) it.name.toDouble() else 0.0
                    else -> 0.0
                }
            })
            val l1 = ((o1 as PickableEntity).let {
                when (it) {
                    is PickableContact -> if (!it.name.isNullOrBlank()) it.name.toDouble() else 0.0
                    else -> 0.0
                }
            })
            // The arguments are swapped to sort in descending order: with o1 named "50" and o2
            // named "200", compareValues(200.0, 50.0) is positive, so the 200 item comes first.
            return compareValues(l2, l1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BusinessUpdateEvent) {
        logger.debug("handleEvent event=$event")
        loadEntities()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    override fun onEntityPicked(entity: PickedBusinessData) {
        // The item is posted rather than set, so this may be called from any thread.
        mutableEvent.postValue(Event(entity))
    }
}
