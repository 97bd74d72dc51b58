package app.storage.room

import app.config.database.entity.KeyValueEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SensitiveRoomDatabaseHelperTest {

    @Test
    fun aSensitiveSettingIsReadBackUntilItIsRemoved() = runBlocking {
        val helper = SensitiveRoomDatabaseHelper(RuntimeEnvironment.getApplication(), true)

        helper.setPreference(KeyValueEntity("ms", "255700000001"))
        assertEquals("255700000001", helper.getPreference("ms"))

        helper.removePreference("ms")
        assertNull(helper.getPreference("ms"))
    }
}
