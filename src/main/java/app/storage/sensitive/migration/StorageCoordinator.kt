package app.storage.sensitive.migration

import android.content.Context
import app.data.content.HybridPreferenceStore
import app.logging.LoggingAware
import app.storage.HybridStorageManager

/**
 * Both managers are kept as properties (the Room one as storageManager, the legacy Realm one as
 * realmStorage), but context is only a constructor parameter and is not stored.
 */
class StorageCoordinator (context: Context, val storageManager: HybridStorageManager, val realmStorage: HybridPreferenceStore) : LoggingAware() {

}
