package app.di

import app.mobile.client.ui.feature.pinreset.PinResetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [PinResetViewModel].
 */
val PinResetFactory: (Scope, DefinitionParameters) -> PinResetViewModel = { scope, _ ->
    PinResetViewModel(scope.get())
}
