package app.payment.menu

import app.mobile.money.payment.service.NetworkService
import org.koin.core.definition.Definition

/**
 * Koin definition building the network service on top of the request manager.
 */
val networkServiceDefinition: Definition<NetworkService> = {
    NetworkService(get())
}
