package app.di

import app.flavor.ShortcutFlags
import app.shortcut.ShortcutConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides the active [ShortcutFlags].
 */
val ShortcutsFactory: (Scope, DefinitionParameters) -> ShortcutFlags = { _, _ ->
    ShortcutConfig()
}
