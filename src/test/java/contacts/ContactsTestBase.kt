package contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsManagerFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The contacts screens as the settings open them (Settings > Contacts, the favourites manager),
 * with the device's contacts given by a small contacts provider registered for this test.
 */
abstract class ContactsTestBase : PinFlowTestBase() {

    /** The device's address book: its people's phone numbers (name to number). */
    class DeviceContactsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
            val columns = projection ?: arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
            return MatrixCursor(columns).apply {
                people.entries.sortedBy { it.key }.forEach { (name, number) ->
                    addRow(columns.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name })
                }
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val people = linkedMapOf<String, String>()
        }
    }

    /** Puts people (name to number) in the device's address book. */
    protected fun seedDeviceContacts(vararg people: Pair<String, String>) {
        DeviceContactsProvider.people.clear()
        DeviceContactsProvider.people.putAll(people)
        Robolectric.setupContentProvider(DeviceContactsProvider::class.java, ContactsContract.AUTHORITY)
    }

    /** Opens Settings > Contacts from the home screen's menu; returns the contacts manager. */
    protected fun openContacts(dashboard: DashboardActivity): ContactsManagerFragment {
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById(R.id.menu_list_content), dashboard.getString(R.string.settings_contact_title))
        val manager = settings.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $manager", manager is ContactsManagerFragment)
        shadowOf(Looper.getMainLooper()).idle()
        return manager as ContactsManagerFragment
    }

    /** What the manager shows (the picker, or the number entry). */
    protected fun shownIn(manager: ContactsManagerFragment): Fragment? =
        manager.childFragmentManager.findFragmentById(R.id.fragmentContent)

    /** The list of the picker's tab at position (0 favourites, 1 recents, 2 all), laid out. */
    protected fun tabList(picker: Fragment, position: Int): RecyclerView {
        val pager = picker.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(position, false)
        waitFor("tab $position") {
            pager.measure(0, 0)
            pager.layout(0, 0, 1080, 1920)
            picker.childFragmentManager.findFragmentByTag("f$position")?.view != null
        }
        return picker.childFragmentManager.findFragmentByTag("f$position")!!.requireView().findViewById(R.id.contactsList)
    }

    /** The names and numbers the list shows. */
    protected fun rows(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }
    }
}
