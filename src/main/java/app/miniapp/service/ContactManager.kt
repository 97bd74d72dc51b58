package app.miniapp.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import app.config.entity.ContactBean
import app.contacts.FavoritesHelper
import app.manager.AppManager
import org.greenrobot.eventbus.EventBus

/**
 * The device's contacts, loaded once at start-up (AppManager.StartupTask) and read by the
 * contact pickers.
 */
class ContactManager(val context: Context) {

    /** One group of contacts. */
    class BeneficiaryGroup(var contacts: List<ContactBean> = emptyList())

    /** The device contacts are group 0; readers lock on this map. */
    val contactsCache = HashMap<Int, BeneficiaryGroup>().apply { put(0, BeneficiaryGroup()) }

    /** The device contacts as the picker last showed them, favourites marked. */
    var customerBenefsInfo = BeneficiaryGroup()

    /** Posted on the default EventBus when the favourites or recents of type have changed. */
    class ContactsUpdatedEvent(val type: ContactBean.ContactType?)

    /** The favourite people and organizations, as FavoritesHelper last split them. */
    private var favoritePeople: List<ContactBean> = emptyList()
    private var favoriteOrgs: List<ContactBean> = emptyList()

    fun setFavoriteContacts(contacts: List<ContactBean>) {
        favoritePeople = contacts
    }

    fun setFavoriteOrganizations(organizations: List<ContactBean>) {
        favoriteOrgs = organizations
    }

    /**
     * The stored recents of type, most recent first: people (CONTACT) or organizations (COMPANY).
     * Other types have none.
     */
    fun getContactsByType(type: ContactBean.ContactType): List<ContactBean> {
        val storage = AppManager.getInstance().storageManager
        return when (type) {
            ContactBean.ContactType.CONTACT -> storage.getPendingQueue().toList()
            ContactBean.ContactType.COMPANY -> storage.getDeliveryQueue().toList()
            else -> emptyList()
        }
    }

    /**
     * Puts contact first among the stored recents of its type (a person when no type is set),
     * replacing an earlier entry of the same number, and tells the lists it changed.
     */
    fun saveContact(contact: ContactBean) {
        val type = contact.contactType ?: ContactBean.ContactType.CONTACT
        val storage = AppManager.getInstance().storageManager
        val recents = java.util.ArrayDeque(getContactsByType(type).filterNot { it.msisdn == contact.msisdn })
        contact.contactType = type
        recents.addFirst(contact)
        while (recents.size > FavoritesHelper.getMaxContactCount()) recents.removeLast()
        storage.saveQueues(mapOf(type to recents))
        EventBus.getDefault().post(ContactsUpdatedEvent(type))
    }

    /** Reads the device's contacts again; false when they can't be read. */
    fun refreshContacts() = load()

    /**
     * Reads every phone number of the device's contacts into group 0. Without the READ_CONTACTS
     * permission the group stays as it was. False when the device has no contacts to give (no
     * contacts provider, or it refused the query).
     */
    fun load(): Boolean {
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return true
        val contacts = ArrayList<ContactBean>()
        val cursor = try {
            context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
        } catch (e: SecurityException) {
            null
        } ?: return false
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                contacts.add(ContactBean(cursor.getString(0), cursor.getString(1), false))
            }
        }
        synchronized(contactsCache) { contactsCache[0] = BeneficiaryGroup(contacts) }
        return true
    }
}
