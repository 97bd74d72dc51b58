package app.payment.menu

import app.mobile.money.network.NetworkAppManager
import app.mobile.money.network.storage.NetworkLibStorageManager
import org.koin.core.definition.Definition

/**
 * Koin definition providing the storage manager of the network library.
 */
val storageManagerDefinition: Definition<NetworkLibStorageManager> = {
    NetworkAppManager.getInstance().networkLibStorageManager
}
