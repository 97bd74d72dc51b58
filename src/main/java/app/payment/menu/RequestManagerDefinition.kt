package app.payment.menu

import app.config2.AppCore
import app.service.base.AbstractConfigHandler
import org.koin.core.definition.Definition

/**
 * Koin definition providing the app's request manager (AppCore's, made at start-up).
 */
val requestManagerDefinition: Definition<AbstractConfigHandler> = {
    checkNotNull(AppCore.getInstance().eventLog)
}
