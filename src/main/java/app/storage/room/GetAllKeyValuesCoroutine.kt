/*
 * Fills a caller-supplied map with decrypted preference values instead of returning them.
 */
package app.storage.room

import android.content.Context
import java.util.HashMap

class GetAllKeyValuesCoroutine(
    private val helper: RoomDatabaseHelper,
    private val map: HashMap<String, String>,
    private val context: Context,
) {
    suspend operator fun invoke() {
        val all = helper.database.preferenceDao().getAllPreferences()
        // With no rows it logs and returns, leaving the map untouched.
        if (all.isEmpty()) {
            helper.logger.info("getAllKeyValues no values found.")
            return
        }
        all.forEach {
            // Only encrypted entries are copied; a null value on one throws.
            if (it.isEncrypted) {
                val key = it.key
                val value = RoomDatabaseHelper.getDecryptedValue(helper , context, key, it.value!!)
                map[key] = value
            }
        }
    }
}
