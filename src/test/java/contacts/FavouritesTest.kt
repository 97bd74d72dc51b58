package contacts

import app.manager.AppManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In Settings > Contacts (manage favourites) a tap on a device contact makes it a
 * favourite, shown on the favourites tab and kept to be added on the backend; a tap there takes it
 * off again.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest : ContactsTestBase() {

    @Test
    fun aFavouriteAddedShowsOnTheFavouritesTab() {
        seedDeviceContacts("Joao Sitoe" to "258840000002", "Maria Cossa" to "258850000003")
        val picker = shownIn(openContacts(loginToDashboard()))!!
        assertEquals(emptyList<String>(), rows(tabList(picker, 0)))

        tapRow(tabList(picker, 2), "Joao Sitoe")
        assertEquals(listOf("J", "Joao Sitoe", "258840000002"), rows(tabList(picker, 0)))
        val stored = AppManager.getInstance().storageManager.getCache().values.single()
        assertEquals("258840000002" to 1, stored.msisdn to stored.favStatus)

        tapRow(tabList(picker, 0), "Joao Sitoe")
        assertEquals(emptyList<String>(), rows(tabList(picker, 0)))
        assertEquals(2, AppManager.getInstance().storageManager.getCache().values.single().favStatus)
    }
}
