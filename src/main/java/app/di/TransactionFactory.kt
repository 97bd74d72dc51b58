package app.di

import app.dashboard.ministatements.MiniStatementsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves [MiniStatementsViewModel] dependencies from the active [Scope].
 */
val TransactionFactory: (Scope, DefinitionParameters) -> MiniStatementsViewModel = { scope, _ ->
    MiniStatementsViewModel(scope.get(), scope.get())
}
