package app.contacts.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.entity.ContactBean
import app.contacts.picker.holder.PagedHost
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

    abstract fun getContactList(): ArrayList<ContactBean>
    abstract fun isFavourite(): Boolean
    abstract fun getMaxFavouriteCount(): Int
    abstract fun canAddFavourite(): Boolean
    abstract fun canRemoveFavourite(): Boolean
    abstract fun getContacts(): List<ContactBean>
    abstract fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent)

    /** Reads the lists again, e.g. once the contacts permission is granted. */
    open fun load() {}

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
