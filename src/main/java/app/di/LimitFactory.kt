package app.di

import app.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [SettingsViewModel].
 */
val LimitFactory: (Scope, DefinitionParameters) -> SettingsViewModel = { scope, _ ->
    SettingsViewModel(scope.get())
}
