package app.di

import app.requestmoney.RequestMoneyListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [RequestMoneyListViewModel].
 */
val ProfileFactory: (Scope, DefinitionParameters) -> RequestMoneyListViewModel = { scope, _ ->
    RequestMoneyListViewModel(scope.get())
}
