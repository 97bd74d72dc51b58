package contacts

import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The favourite that fills the last place (5 on this device) opens the contact info
 * screen with the limit; once full, a further one is not kept and the screen opens again.
 */
@RunWith(RobolectricTestRunner::class)
class ContactInfoTest : ContactsTestBase() {

    @Test
    fun theFavouritesLimitOpensTheContactInfo() {
        val people = listOf("Ana Bila", "Bento Cuna", "Carla Dias", "Dino Eca", "Elsa Faria", "Fabio Gove")
        seedDeviceContacts(*people.mapIndexed { i, name -> name to "25884000001$i" }.toTypedArray())
        val dashboard = loginToDashboard()
        val picker = shownIn(openContacts(dashboard))!!

        people.take(4).forEach { tapRow(tabList(picker, 2), it) }
        assertNull(shadowOf(dashboard).nextStartedActivity)
        tapRow(tabList(picker, 2), "Elsa Faria")
        val info = launch(ContactInfoActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        assertEquals(dashboard.getString(R.string.contact_info_contacts_limit, 5, 5),
            info.findViewById<TextView>(R.id.contactInfoMessage).text.toString())

        tapRow(tabList(picker, 2), "Fabio Gove")
        assertEquals(ContactInfoActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        assertEquals(5, rows(tabList(picker, 0)).count { it.startsWith("2588") })
    }
}
