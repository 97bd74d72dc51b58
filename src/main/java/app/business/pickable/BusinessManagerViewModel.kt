package app.business.pickable

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.config.entity.ContactBean
import app.config3.NetworkFlavors
import app.contacts.ActivityType
import app.contacts.FavoritesHelper
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.FavouritesViewModel
import app.contacts.picker.holder.PagedHost
import app.miniapp.service.ContactManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import t.p.t_2

/**
 * Backs the business picker screens. Favourites, recents and all businesses are published as
 * separate LiveData lists, and Next is enabled only after a selection is validated.
 */
class BusinessManagerViewModel(contactManager: ContactManager, val type: ActivityType) :
    FavouritesViewModel(contactManager), PagedHost {

    var selectedContact: ContactBean? = null

    private val favouritesMutable = t_2<List<ContactBean>>()
    val favourites: LiveData<List<ContactBean>>
        get() = favouritesMutable

    private val recentsMutable = t_2<List<ContactBean>>()
    val recents: LiveData<List<ContactBean>>
        get() = recentsMutable

    private val businessesMutable = t_2<List<ContactBean>>()
    val businesses: LiveData<List<ContactBean>>
        get() = businessesMutable

    private val nextEnabledMutable = t_2<Boolean>()

    val nextEnabled: LiveData<Boolean>
        get() = nextEnabledMutable

    /**
     * Pages below favouriteLimit count as favourites. canRemoveFavourite is the exact complement,
     * so a page is never both.
     */
    override val isFavourite: Boolean
        get() {
            return page < favouriteLimit
        }

    override val favouriteLimit: Int
        get() = FavoritesHelper.getMaxContactCount()

    override val canAddFavourite: Boolean
        get() = page + 1 == if (NetworkFlavors.isWitDevGooglePlayEnv()) 2 else 190

    override val canRemoveFavourite: Boolean
        get() = page >= favouriteLimit

    /**
     * The loading state and a disabled Next are published before the lists start loading. The
     * EventBus registration stays until unregisterEvents is called.
     */
    init {
        mutableEvents.p(ContactsPickerEvent.LoadingState)
        nextEnabledMutable.p(false)
        loadLists()
        EventBus.getDefault().register(this)
    }

    override fun onContactUpdated(contactBean: ContactBean) {
        mutableEvents.p(ContactsPickerEvent.NewBusinessFavourite(contactBean))
    }



    /**
     * Starts three independent coroutines. Their completion order is not fixed, so each list may
     * arrive in any order.
     */
    fun loadLists() {
        logger().e("loadFavourites")
        viewModelScope.launch { loadFavourites() }
        logger().e("loadRecents")

        viewModelScope.launch {
            val allRecents = contactManager.getRecents(ContactBean.ContactType.COMPANY)
            val filteredRecents: List<ContactBean>

            // Any activity type other than the two "only" modes shows both kinds. Recents with any
            // other businessType, including null, are always dropped.
            when (type) {
                // show business and bank
                ActivityType.SELECT_BUSINESS -> {
                    filteredRecents = ArrayList(allRecents).filter {
                        it.businessType == "Business" || it.businessType == "Bank"
                    }
                }
                // show only business
                ActivityType.SELECT_BUSINESS_ONLY -> {
                    filteredRecents = ArrayList(allRecents).filter {
                        it.businessType == "Business"
                    }
                }
                // show only bank
                ActivityType.SELECT_BANK_ONLY -> {
                    filteredRecents = ArrayList(allRecents).filter {
                        it.businessType == "Bank"
                    }
                }
                else -> {
                    filteredRecents = ArrayList(allRecents).filter {
                        it.businessType == "Business" || it.businessType == "Bank"
                    }
                }
            }

            recentsMutable.p(filteredRecents)
        }

        logger().e("loadAllBusinesses")
        viewModelScope.launch { loadAllBusinesses() }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
        logger().e("handleEvent ContactsUpdatedEvent")
        // Updates for other contact types are ignored, so personal contact changes do not reload
        // the business lists.
        if (contactsUpdatedEvent.contactType === ContactBean.ContactType.COMPANY) {
            logger().e("handleEvent Updating business lists")
            loadLists()
        }
    }

    override fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unlike the event above, this one always reloads, with no filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ContactManager.BusinessUpdateEvent) {
        logger().e("handleEvent event=$event")
        loadLists()
    }


    fun clearSelection() {
        selectedContact = null
        nextEnabledMutable.p(false)
    }

    /**
     * A selection is valid only when label, shortCode and billReference are all non-blank.
     * Assigning selectedContact alone does not refresh nextEnabled; only this method and
     * clearSelection do.
     */
    fun validateSelection() {
        val contact = selectedContact
        val valid =
            contact != null && !contact.label.isNullOrBlank() && !contact.shortCode.isNullOrBlank() && !contact.billReference.isNullOrBlank()
        nextEnabledMutable.p(valid)
    }


}
