package app.di

import app.manager.AppManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides the analytics tracker held by [AppManager].
 */
val UserNameFactory = { _: Scope, _: DefinitionParameters ->
    AppManager.getInstance().analyticsTracker
}
