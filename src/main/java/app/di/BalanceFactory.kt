package app.di

import app.contacts.favourites.ContactsPickerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [ContactsPickerViewModel].
 */
val BalanceFactory: (Scope, DefinitionParameters) -> ContactsPickerViewModel = { scope, _ ->
    ContactsPickerViewModel(scope.get())
}
