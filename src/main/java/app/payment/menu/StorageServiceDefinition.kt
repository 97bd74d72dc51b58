package app.payment.menu

import app.mobile.money.payment.service.StorageService
import org.koin.core.definition.Definition

/**
 * Koin definition building the storage service on top of the network library's storage manager.
 */
val storageServiceDefinition: Definition<StorageService> = {
    StorageService(get())
}
