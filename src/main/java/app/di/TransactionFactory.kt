package app.di

import app.dashboard.ministatements.MiniStatementsViewModel2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves [MiniStatementsViewModel2] dependencies from the active [Scope].
 */
val TransactionFactory: (Scope, DefinitionParameters) -> MiniStatementsViewModel2 = { scope, _ ->
    MiniStatementsViewModel2(scope.get(), scope.get())
}
