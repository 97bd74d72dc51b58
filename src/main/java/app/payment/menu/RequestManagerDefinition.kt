package app.payment.menu

import app.mobile.money.network.NetworkAppManager
import app.mobile.money.network.request.RequestManager
import org.koin.core.definition.Definition

/**
 * Koin definition providing the request manager of the network library.
 */
val requestManagerDefinition: Definition<RequestManager> = {
    NetworkAppManager.getInstance().requestManager
}
