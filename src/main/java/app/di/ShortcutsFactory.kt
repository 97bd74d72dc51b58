package app.di

import app.feature.FeatureToggles
import app.flavor.ShortcutFlags
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides the active [ShortcutFlags].
 */
val ShortcutsFactory: (Scope, DefinitionParameters) -> ShortcutFlags = { _, _ ->
    FeatureToggles.DeviceConfig
}
