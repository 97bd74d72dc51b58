package app.di

import app.menus.MenuViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Factory: instantiates a ViewModel with dependencies from the DI container
val ReceiptFactory: (Scope, DefinitionParameters) -> MenuViewModel = { scope, _ ->
    MenuViewModel(scope.get())
}
