package contacts

import androidx.appcompat.widget.SearchView
import app.contacts.ContactsPickerFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Logged in, Settings > Contacts shows the picker with its three tabs; the "all" tab
 * lists the device's contacts (read with READ_CONTACTS) and the search narrows them.
 */
@RunWith(RobolectricTestRunner::class)
class ContactsPickTest : ContactsTestBase() {

    @Test
    fun theDeviceContactsAreListedAndSearched() {
        seedDeviceContacts("Joao Sitoe" to "258840000002", "Maria Cossa" to "258850000003", "Jose Mabote" to "258860000004")
        val dashboard = loginToDashboard()
        val picker = shownIn(openContacts(dashboard))
        assertTrue("shown: $picker", picker is ContactsPickerFragment)
        val tabs = picker!!.requireView().findViewById<LibTabLayout>(R.id.tabsLayout)
        assertEquals(listOf("Favourites", "Recents", "All"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val all = tabList(picker, 2)
        assertEquals(listOf("J", "Joao Sitoe", "258840000002", "Jose Mabote", "258860000004", "M", "Maria Cossa", "258850000003"), rows(all))

        (picker as ContactsPickerFragment).onQueryTextChange("jo")
        assertEquals(listOf("Joao Sitoe", "258840000002", "Jose Mabote", "258860000004"), rows(all))
        picker.onQueryTextChange("8500")
        assertEquals(listOf("Maria Cossa", "258850000003"), rows(all))
    }
}
