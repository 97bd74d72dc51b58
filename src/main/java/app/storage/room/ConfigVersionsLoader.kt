package app.storage.room

import app.config.database.entity.ConfigVersions
import kotlin.jvm.internal.Ref

class ConfigVersionsLoader(
    private val helper: ConfigDatabaseHelper,
    private val ref: Ref.ObjectRef<ConfigVersions?>
) {
    /**
     * Loads the stored config versions and puts the first row, or null when the table is empty,
     * into [ref].
     */
    suspend fun load() {
        // The result comes back through ref rather than as a return value, so callers read
        // ref.element once load completes.
        val dao = helper.database.configVersionsDao()
        val rows = dao.getConfigVersions()
        val nullableConfigVersions = rows.firstOrNull()
        ref.element = nullableConfigVersions
    }
}
