package app.di

import app.menus.MenuSelectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Factory: instantiates a ViewModel with dependencies from the DI container
val ReceiptFactory: (Scope, DefinitionParameters) -> MenuSelectViewModel = { scope, _ ->
    MenuSelectViewModel(scope.get())
}
