package app.di

import app.util.isNotTestSim
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for the device support check.
 */
val DeviceSupportFactory: (Scope, DefinitionParameters) -> Boolean = { _, _ ->
    isNotTestSim()
}
