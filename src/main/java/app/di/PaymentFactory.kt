package app.di

import app.home.dashboard.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [HomeViewModel].
 */
val PaymentFactory: (Scope, DefinitionParameters) -> HomeViewModel = { scope, params ->
    HomeViewModel(params.component1(), scope.get(), scope.get())
}
