package app.config.entity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactBeanTest {

    @Test
    fun aContactListsOnlyItsKnownFieldsButAlwaysItsFavouriteState() {
        val names = ContactBean("Ann", "255700000001", true).toPairList().map { it.first }
        assertEquals(listOf("label", "msisdn", "itemType", "isFavorite", "favStatus", "favSource"), names)
    }
}
