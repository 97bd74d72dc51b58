/*
 * Supplies the AppManager singleton's data handler, ignoring scope and parameters.
 */
package app.di

import app.manager.AppManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AppManagerEnvFactory = { _: Scope, _: DefinitionParameters ->
    AppManager.getInstance().dataHandler
}
