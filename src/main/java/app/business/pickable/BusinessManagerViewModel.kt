package app.business.pickable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.entity.ContactBean
import app.contacts.ActivityType
import app.contacts.FavoritesHelper
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.FavouritesViewModel
import app.contacts.picker.holder.PagedHost
import app.livedata.Event
import app.miniapp.service.BusinessUpdateEvent
import app.miniapp.service.ContactManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Backs the business picker screens. Favourites, recents and all businesses are published as
 * separate LiveData lists, and Next is enabled only after a selection is validated.
 */
class BusinessManagerViewModel(contactManager: ContactManager, val type: ActivityType) :
    FavouritesViewModel(contactManager), PagedHost {

    var selectedContact: ContactBean? = null

    private val favouritesMutable = MutableLiveData<List<ContactBean>>()
    val favourites: LiveData<List<ContactBean>>
        get() = favouritesMutable

    private val recentsMutable = MutableLiveData<List<ContactBean>>()
    val recents: LiveData<List<ContactBean>>
        get() = recentsMutable

    private val businessesMutable = MutableLiveData<List<ContactBean>>()
    val businesses: LiveData<List<ContactBean>>
        get() = businessesMutable

    private val nextEnabledMutable = MutableLiveData<Boolean>()

    val nextEnabled: LiveData<Boolean>
        get() = nextEnabledMutable

    /**
     * Pages below favouriteLimit count as favourites. canRemoveFavourite is the exact complement,
     * so a page is never both.
     */
    override fun isFavourite(): Boolean {
            return page < getFavouriteLimit()
        }

    override fun getFavouriteLimit(): Int = FavoritesHelper.getMaxContactCount()

    override fun canAddFavourite(): Boolean = page + 1 == getFavouriteLimit()

    override fun canRemoveFavourite(): Boolean = page >= getFavouriteLimit()

    /** The add form's result (0: the favourite was kept); the picker goes back to its lists. */
    val addResults = MutableLiveData<Event<Int>>()

    /**
     * The loading state and a disabled Next are published before the lists start loading. The
     * EventBus registration stays until unregisterEvents is called.
     */
    init {
        mutableEvents.postValue(ContactsPickerEvent.LoadingState)
        nextEnabledMutable.postValue(false)
        loadLists()
        EventBus.getDefault().register(this)
    }

    /** Opens the add form for contactBean (prefilled from a listed business, or empty). */
    fun onContactUpdated(contactBean: ContactBean) {
        mutableEvents.postValue(ContactsPickerEvent.NewBusinessFavourite(contactBean))
    }



    /**
     * Starts three independent coroutines. Their completion order is not fixed, so each list may
     * arrive in any order.
     */
    fun loadLists() {
        logger.debug("loadFavourites")
        viewModelScope.launch { loadFavourites() }
        logger.debug("loadRecents")

        viewModelScope.launch {
            val allRecents = contactManager.getContactsByType(ContactBean.ContactType.COMPANY)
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

            recentsMutable.postValue(filteredRecents)
        }

        logger.debug("loadAllBusinesses")
        viewModelScope.launch { loadAllBusinesses() }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
        logger.debug("handleEvent ContactsUpdatedEvent")
        // Updates for other contact types are ignored, so personal contact changes do not reload
        // the business lists.
        if (contactsUpdatedEvent.type === ContactBean.ContactType.COMPANY) {
            logger.debug("handleEvent Updating business lists")
            loadLists()
        }
    }

    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unlike the event above, this one always reloads, with no filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BusinessUpdateEvent) {
        logger.debug("handleEvent event=$event")
        loadLists()
    }


    /**
     * The favourite organizations the picker shows (businesses, banks or both, as for recents);
     * their count is the page the favourite limits compare against.
     */
    private fun loadFavourites() {
        val shown = FavoritesHelper.getFavoritesByType("Business") + FavoritesHelper.getFavoritesByType("Bank")
        val filtered = shown.filter { showsType(it.businessType) }
        page = filtered.size
        favouritesMutable.postValue(filtered)
    }

    /** The organizations the configuration lists (its businesses and banks), for the All tab. */
    private fun loadAllBusinesses() {
        val all = FavoritesHelper.getOrganizationsByType("Business") + FavoritesHelper.getOrganizationsByType("Bank")
        businessesMutable.postValue(all.filter { showsType(it.businessType) }.sortedBy { it.label.orEmpty().lowercase() })
    }

    /** Whether organizations of businessType are shown for this picker's type. */
    private fun showsType(businessType: String?): Boolean = when (type) {
        ActivityType.SELECT_BUSINESS_ONLY -> businessType == "Business"
        ActivityType.SELECT_BANK_ONLY -> businessType == "Bank"
        else -> businessType == "Business" || businessType == "Bank"
    }

    /**
     * A row tapped: the add row opens the add form; when managing, a listed business not yet a
     * favourite opens the add form prefilled with it; when selecting, the organization is picked.
     */
    override fun toggleContactSelection(contact: ContactBean) {
        when {
            contact.contactType == ContactBean.ContactType.ADD_FAVORITE_BUSINESS -> onContactUpdated(contact)
            type == ActivityType.MANAGE_BUSINESSES -> if (!contact.isFavorite) onContactUpdated(contact)
            else -> pickContact(contact)
        }
    }

    /** A favourite may be kept when it has a name, a short code and a reference. */
    fun isValidContact(contact: ContactBean): Boolean =
        !contact.label.isNullOrBlank() && !contact.shortCode.isNullOrBlank() && !contact.billReference.isNullOrBlank()

    override fun onCleared() {
        unregisterEvents()
        super.onCleared()
    }

    fun clearSelection() {
        selectedContact = null
        nextEnabledMutable.postValue(false)
    }

    /**
     * A selection is valid only when label, shortCode and billReference are all non-blank.
     * Assigning selectedContact alone does not refresh nextEnabled; only this method and
     * clearSelection do.
     */
    fun validateSelection() {
        val contact = selectedContact
        val valid = contact != null && isValidContact(contact)
        nextEnabledMutable.postValue(valid)
    }


}
