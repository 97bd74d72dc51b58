/*
 * Looks up a preference by key and writes its value into the result reference, decrypting it
 * unless the helper runs in memory.
 */
package app.storage.room

import android.content.Context
import kotlin.jvm.internal.Ref

internal suspend fun loadValueByKey(
    helper: RoomDatabaseHelper,
    key: String,
    result: Ref.ObjectRef<String?>,
    context: Context
) {
    val preference = helper.database.getAppPreferenceDao().getPreference(key)
    // A missing or invalid preference leaves the result reference untouched.
    if (preference == null || !preference.isValid) {
        helper.logger.debug("getValueByKey key: $key not found.")
        return
    }

    val finalValue = if (!helper.inMemory) {
        getDecryptedValue(helper, context, key, preference.value!!)
    } else {
        preference.value
    }
    result.element = finalValue
}
