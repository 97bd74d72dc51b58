package app.miniapp.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import app.config.entity.ContactBean

/**
 * The device's contacts, loaded once at start-up (AppManager.StartupTask) and read by the
 * contact pickers.
 */
class ContactManager(val context: Context) {

    /** One group of contacts. */
    class BeneficiaryGroup(var contacts: List<ContactBean> = emptyList())

    /** The device contacts are group 0; readers lock on this map. */
    val contactsCache = HashMap<Int, BeneficiaryGroup>().apply { put(0, BeneficiaryGroup()) }

    /**
     * Reads every phone number of the device's contacts into group 0. Without the READ_CONTACTS
     * permission the group stays as it was.
     */
    fun load() {
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return
        val contacts = ArrayList<ContactBean>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                contacts.add(ContactBean(cursor.getString(0), cursor.getString(1), false))
            }
        }
        synchronized(contactsCache) { contactsCache[0] = BeneficiaryGroup(contacts) }
    }
}
