package app.storage.sensitive.migration

import android.content.Context
import app.data.content.HybridPreferenceStore
import app.logging.LoggingAware
import app.storage.HybridStorageManager

/**
 * Both managers are kept as properties, but context is only a constructor parameter and is not
 * stored.
 */
class StorageCoordinator (context: Context, private val roomStorageManager: HybridStorageManager, private val realmStorageManager: HybridPreferenceStore) : LoggingAware() {

}
