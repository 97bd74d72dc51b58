package app.contacts.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.entity.ContactBean
import app.contacts.FavoritesHelper
import app.contacts.picker.holder.PagedHost
import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service
import java.util.UUID
import app.livedata.Event
import app.miniapp.service.ContactManager
import app.ui.base.BaseViewModel

/**
 * The base of the contact and business pickers: their events, the shown tab, the search query,
 * the favourites count (page) and the limits a subclass derives from it.
 */
abstract class FavouritesViewModel(val contactManager: ContactManager) : BaseViewModel(), PagedHost {

    protected val mutableEvents = MutableLiveData<ContactsPickerEvent>()
    val events: LiveData<ContactsPickerEvent> = mutableEvents

    protected val mutablePagePosition = MutableLiveData<Event<Int>>()
    /** The tab the picker is asked to show. */
    val pagePosition: LiveData<Event<Int>> = mutablePagePosition

    private val mutableSearchQuery = MutableLiveData("")
    /** What the user typed in the search action; the lists show only the entries that match it. */
    val searchQuery: LiveData<String> = mutableSearchQuery

    /** The number of favourites shown, which the limits below compare against. */
    var page = 0

    open fun getContactList(): ArrayList<ContactBean> = arrayListOf()
    /** True while there is room for one more favourite. */
    abstract fun isFavourite(): Boolean
    open fun getMaxFavouriteCount(): Int = getFavouriteLimit()
    /** The most favourites of the shown type. */
    open fun getFavouriteLimit(): Int = FavoritesHelper.getMaxFavoriteCount()
    /** True when the next favourite fills the last place. */
    abstract fun canAddFavourite(): Boolean
    /** True when the favourites are full, so one must go before another is added. */
    abstract fun canRemoveFavourite(): Boolean
    open fun getContacts(): List<ContactBean> = getContactList()
    abstract fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent)

    /** A tap on a contact row; the pickers that select contacts override it. */
    override fun toggleContactSelection(contact: ContactBean) {}

    /** Reads the lists again, e.g. once the contacts permission is granted. */
    open fun load() {}

    /**
     * Keeps contact as a favourite (favStatus 1, to be added on the backend by the favourites
     * sync). When the favourites are full nothing is kept and the limit is shown; the favourite
     * that fills the last place is kept and the limit is shown too.
     */
    fun addFavourite(contact: ContactBean) {
        if (canRemoveFavourite()) {
            mutableEvents.value = ContactsPickerEvent.ApproachWarning(page, getMaxFavouriteCount())
            return
        }
        val reachesLimit = canAddFavourite()
        FavoritesHelper.addOrUpdateFavorites(ContactBean(contactBean = contact).apply {
            if (avatarUrl == null) avatarUrl = UUID.randomUUID().toString()
            isFavorite = true
            favStatus = 1
        })
        FavoriteManagementV2Service.enqueueSync(contactManager.context)
        if (reachesLimit) mutableEvents.value = ContactsPickerEvent.ApproachWarning(getMaxFavouriteCount(), getMaxFavouriteCount())
    }

    /** Marks the stored favourite equal to contact as removed (favStatus 2, deleted by the sync). */
    fun removeFavourite(contact: ContactBean) {
        val favourite = FavoritesHelper.getFavoriteContacts().firstOrNull { it == contact } ?: return
        favourite.favStatus = 2
        favourite.isFavorite = false
        FavoritesHelper.addOrUpdateFavorites(favourite)
        FavoriteManagementV2Service.enqueueSync(contactManager.context)
    }

    /** The user picked contact (single select). */
    fun pickContact(contact: ContactBean) {
        mutableEvents.value = ContactsPickerEvent.PickContact(contact)
    }

    fun updateSearchQuery(query: String?) {
        mutableSearchQuery.value = query.orEmpty()
    }

    /**
     * Sorts contacts by label and puts a SECTION row with the initial before each letter's group,
     * e.g. Ana, Bob, Bea give A, Ana, B, Bea, Bob. Rows already sectioned are left out first.
     */
    fun sectionContacts(contacts: List<ContactBean>): List<ContactBean> {
        val sectioned = mutableListOf<ContactBean>()
        var section: String? = null
        contacts.filter { it.contactType != ContactBean.ContactType.SECTION }
            .sortedBy { it.label.orEmpty().lowercase() }
            .forEach { contact ->
                val initial = contact.label?.firstOrNull()?.uppercaseChar()?.toString() ?: "#"
                if (initial != section) {
                    section = initial
                    sectioned.add(ContactBean(initial))
                }
                sectioned.add(contact)
            }
        return sectioned
    }
}
