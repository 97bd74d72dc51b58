package app.di

import app.pin.login.PinEntryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

/**
 * Factory for [PinEntryViewModel].
 */
// The context is resolved lazily from the scope each time the view model asks for it.
val ApiClientFactory: (Scope, DefinitionParameters) -> PinEntryViewModel = { scope, _ ->
    PinEntryViewModel(scope.get(), { scope.androidContext() })
}
