/*
 * Backs a contacts picker with three observable lists and one shared selection. The lists are
 * CONTACT-type favourites, the contact manager's CONTACT-type contacts, and all device contacts
 * plus hand-typed numbers. Construction posts a loading state, starts every load, refreshes the
 * device contacts and registers for contact-update events, and onCleared unregisters it. Toggling
 * a contact edits selectedContacts, re-derives isPending on every list already loaded, reposts
 * each with a redraw flag and then posts the selection. The favourites load also sets page, which
 * the favourite limit checks compare with FavoritesHelper's maximum.
 */
package app.contacts.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.config.entity.ContactBean
import app.config2.AppConfig
import app.contacts.FavoritesHelper
import app.manager.AppManager
import app.miniapp.service.ContactManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.MutableLiveData
import app.livedata.Event

class ContactsPickerViewModel(
    contactManager: ContactManager
) :
    FavouritesViewModel(contactManager) {

    /**
     * CONTACT-type favourites, sectioned; their count is stored in page.
     */
    private val mutableContactListInfo: MutableLiveData<ContactListInfo> = MutableLiveData()
    val contactListInfo: LiveData<ContactListInfo> = mutableContactListInfo


    /**
     * The contact manager's CONTACT-type contacts, in the order it returns them.
     */
    private val mutableRecentsInfo: MutableLiveData<ContactListInfo> = MutableLiveData()
    val recentsInfo: LiveData<ContactListInfo> = mutableRecentsInfo

    /**
     * Device contacts followed by pendingContacts, sectioned.
     */
    private val mutableAllContactsInfo: MutableLiveData<ContactListInfo> = MutableLiveData()
    val allContactsInfo: LiveData<ContactListInfo> = mutableAllContactsInfo


    /**
     * Kept sorted by label and capped at AppConfig.sendToManyMaxRecipients; the isPending
     * flags on every list are derived from it.
     */
    val selectedContacts = arrayListOf<ContactBean>()
    /**
     * Hand-typed numbers; being a set, an equal ContactBean is kept once.
     */
    private val pendingContacts = hashSetOf<ContactBean>()

    /**
     * List last built by loadAllContacts; it is replaced on each reload.
     */
    private var deviceContacts : ArrayList<ContactBean> = arrayListOf()

    /**
     * loadContacts and loadNativeContacts both end in loadAllContacts, so it is started twice
     * here; the call from loadNativeContacts waits for refreshContacts.
     */
    init {
        mutableEvents.postValue(ContactsPickerEvent.LoadingState)
        loadContacts()
        loadNativeContacts()
        EventBus.getDefault().register(this)
    }

    /**
     * Returns the live selection list itself, so callers see later changes.
     */
    override fun getContactList(): ArrayList<ContactBean> {
        return selectedContacts
    }

    /**
     * With a maximum of 5, page 4 gives true and page 5 gives false.
     */
    override fun isFavourite(): Boolean {
        return page < FavoritesHelper.getMaxFavoriteCount()
    }

    override fun getMaxFavouriteCount(): Int {
        return FavoritesHelper.getMaxFavoriteCount()
    }

    /**
     * True only when exactly one slot remains, e.g. a maximum of 5 and page 4.
     */
    override fun canAddFavourite(): Boolean {
        return page + 1 == getMaxFavouriteCount()
    }

    /**
     * The exact complement of isFavourite.
     */
    override fun canRemoveFavourite(): Boolean {
        return page >= FavoritesHelper.getMaxFavoriteCount()
    }

    /**
     * A contact counts as selected when isPending is set. At the cap, e.g. 3 of 3 selected, an
     * unselected contact is left unchanged, yet the lists are still refreshed and the event still
     * posted.
     */
    override fun toggleContactSelection(contact: ContactBean) {

        viewModelScope.launch {

            contact.apply {
                if (isPending) {
                    logger.debug("toggleContactSelection contact is selected, removing: $contact")

                    selectedContacts.remove(contact)
                    isPending = false
                } else {
                    if (!selectedContacts.contains(contact)) {
                        if (selectedContacts.size < AppConfig.sendToManyMaxRecipients) {
                            logger.debug("toggleContactSelection contact is NOT selected, adding: $contact")
                            selectedContacts.add(contact)
                            if (selectedContacts.size > 1) {
                                selectedContacts.sortWith { contactA, contactB ->
                                    compareValues(
                                        contactA.label,
                                        contactB.label
                                    )
                                }
                            }
                            isPending = true
                        }
                    }
                }

                // Membership uses equality, so an equal bean in another list gets the same flag.
                refreshContactListInfo(mutableContactListInfo)
                refreshContactListInfo(mutableRecentsInfo)
                refreshContactListInfo(mutableAllContactsInfo)

                // The event carries selectedContacts itself, not a copy, so later toggles change
                // what observers already hold.
                mutableEvents.postValue(ContactsPickerEvent.ContactSelectionUpdated(selectedContacts))
            }
        }
    }

    override fun getContacts(): List<ContactBean> {
        return selectedContacts
    }

    /**
     * Refreshes the target list of contacts.
     *
     * Re-marks the selection state of the current list and posts it again so that the
     * dataset is redrawn.
     */
    private fun refreshContactListInfo(state: MutableLiveData<ContactListInfo>) {

        // A list whose first load has not arrived has no value and is skipped; that load marks
        // selection itself. Setting value directly requires the main thread.
        state.value?.let { contactListInfo ->
            val refreshedContactList = markSelectedContacts(contactListInfo.list)

            state.value = (
                ContactListInfo(
                    isLoaded = true,
                    list = refreshedContactList,
                    notifyDatasetChanged = true
                )
            )
        }
    }

    /**
     * Mutates the beans in place and returns the same list.
     */
    private fun markSelectedContacts(contactList:List<ContactBean>):List<ContactBean>{
        contactList.forEach { contact->
            contact.isPending = selectedContacts.contains(contact)
        }

        return contactList
    }


    /**
     * The favourites and recents loads run in separate coroutines that are not awaited, followed
     * by the all-contacts reload.
     */
    private fun loadContacts() {

        logger.debug("loadFavourites")
        viewModelScope.launch {
            val favoriteContacts: List<ContactBean> = FavoritesHelper.getFavoriteContacts()

            val editedContacts: MutableList<ContactBean> = java.util.ArrayList()
            for (contact in favoriteContacts) {
                // Favourites of other types are left out of both the list and the count.
                if (contact.contactType === ContactBean.ContactType.CONTACT) {
                    editedContacts.add(contact)
                }
            }

            markSelectedContacts(editedContacts)

            // The favourite limit checks above compare against this count.
            page = editedContacts.size



            mutableContactListInfo.value = (
                ContactListInfo(
                    isLoaded = true,
                    list = sectionContacts(editedContacts)
                )
            )
        }

        logger.debug("loadRecents")
        viewModelScope.launch {

            val contacts = contactManager.getContactsByType(ContactBean.ContactType.CONTACT)
            val sorted = ArrayList(contacts)
            markSelectedContacts(sorted)

            mutableRecentsInfo.value = (
                ContactListInfo(
                    isLoaded = true,
                    list = sorted
                )
            )
        }

        loadAllContacts()
    }

    /**
     * Rebuilds on every call from a fresh copy of the device cache plus every pending number;
     * marking runs after sectioning, so each bean in the sectioned list gets its flag.
     */
    fun loadAllContacts() {
        logger.debug("loadAllContacts")


        viewModelScope.launch {

            // Load and cache all configured contacts.
            val contactList = fetchNativeContacts()

            deviceContacts = contactList
            // Appended after the device contacts, so a reload never drops typed numbers.
            deviceContacts.addAll(pendingContacts)

            val sectionedContactList = sectionContacts(deviceContacts)

            // Display the device contacts together with the pending ones
            mutableAllContactsInfo.value = (
                ContactListInfo(
                    isLoaded = true,
                    list = markSelectedContacts(sectionedContactList)
                )
            )
        }
    }

    /** Reads the device contacts again, e.g. after the permission was granted or one was added. */
    override fun load() = loadNativeContacts()

    /**
     * A number typed by hand: kept with the pending contacts, which the "all" list shows together
     * with the device contacts, and that list is shown.
     */
    fun enterPhoneNumber(msisdn: String) {
        // The number fills both of the first two fields.
        pendingContacts.add(ContactBean(msisdn, msisdn, false))
        loadAllContacts()
        mutablePagePosition.postValue(Event(2))
    }

    fun loadNativeContacts() {
        // The reload starts only after refreshContacts returns. Contacts that can't be read leave
        // the number to be typed by hand.
        viewModelScope.launch {
            // On a failed refresh the error state is posted, but the list is still rebuilt from
            // whatever the cache holds.
            if (!contactManager.refreshContacts()) mutableEvents.postValue(ContactsPickerEvent.ContactsErrorState)
            loadAllContacts()
        }
    }

    private fun fetchNativeContacts(): ArrayList<ContactBean> {

        // Uses the app-wide manager from AppManager, not the one passed to the constructor.
        val contactManager = AppManager.getInstance().logicManager.contactManager

        // Copy the cached device contacts while holding the cache lock
        val deviceContacts = synchronized(contactManager.contactsCache) {
            // Entry 0 of the cache must exist; otherwise `!!` throws NullPointerException.
            ArrayList(contactManager.contactsCache[0]!!.contacts)
        }

        val favoriteContacts = FavoritesHelper.getFavoriteContacts()

        val drillsDown = arrayListOf<ContactBean>()

        if (deviceContacts.isNotEmpty()) {
            // Favourites are keyed by the string form of hashCode, so any two beans with equal
            // hash codes match; on duplicate keys toMap keeps the last one.
            val favouritesByHash = favoriteContacts.map { it.hashCode().toString() to it }.toMap()

            deviceContacts.forEach { deviceBene ->

                val mBene = ContactBean(contactBean = deviceBene)

                // A device contact that is also a favourite takes the favourite's avatar
                val favourite = favouritesByHash[mBene.hashCode().toString()]
                if (favourite != null) {
                    mBene.avatarUrl = favourite.avatarUrl
                    mBene.isFavorite = true
                }

                drillsDown.add(mBene)
            }
        }

        // The same result is also stored on customerBenefsInfo.
        contactManager.customerBenefsInfo.contacts = drillsDown

        return drillsDown

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
        logger.debug("handleEvent ContactsUpdatedEvent")

        // Other types are ignored; a CONTACT update reloads favourites, recents and all contacts.
        if (contactsUpdatedEvent.type === ContactBean.ContactType.CONTACT) {
            logger.debug("handleEvent Updating contacts lists")

            loadContacts()
        }
    }

    override fun onCleared() {
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this)
    }
}
