/*
 * Decides on each launch whether Realm compacts the sensitive database file, weighing file size
 * against used space.
 */
package app.realm.model

import app.logging.LoggingAware
import io.realm.CompactOnLaunchCallback

class CompactionCallback(private val store: SensitiveDataStore) : LoggingAware(), CompactOnLaunchCallback {

    override fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
        val totalBytesReal: Double = totalBytes.toDouble()
        // Compacts only above the store's threshold with under 80% used: total 300000, used 200000
        // gives 0.67, so it compacts.
        val shouldCompact = totalBytesReal > store.compactionSizeThreshold &&
                                usedBytes / totalBytesReal < 0.8
        if (shouldCompact) {
            logger.info("Compacting sensitive database")
        }
        return shouldCompact
    }
}
