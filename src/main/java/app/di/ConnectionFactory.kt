package app.di

import app.language.chooser.LanguageChooserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [LanguageChooserViewModel].
 */
val ConnectionFactory: (Scope, DefinitionParameters) -> LanguageChooserViewModel = { _, _ ->
    LanguageChooserViewModel()
}
