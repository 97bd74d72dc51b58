package app.storage.room

import org.robolectric.RuntimeEnvironment
import app.config.entity.ContactBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomDatabaseHelperTest {

    @Test
    fun aFavouriteSurvivesReopeningTheDatabaseUntilItIsDeleted() {
        val context = RuntimeEnvironment.getApplication()
        val favourite = ContactBean("Ann", "255700000001", true).apply { avatarUrl = "fav-1" }
        RoomDatabaseHelper(context, false).apply { enqueue(favourite); database.close() }

        val reopened = RoomDatabaseHelper(context, false)
        assertEquals("255700000001", reopened.cache["fav-1"]!!.msisdn)

        assertTrue(reopened.isKeyPresent("fav-1"))
        assertTrue(reopened.cache.isEmpty())
    }
}
