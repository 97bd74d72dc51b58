package app.di

import app.movemoney.viewmodel2.SimpleContactsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [SimpleContactsViewModel].
 */
val WalletFactory: (Scope, DefinitionParameters) -> SimpleContactsViewModel = { scope, _ ->
    SimpleContactsViewModel(contactManager = scope.get())
}
