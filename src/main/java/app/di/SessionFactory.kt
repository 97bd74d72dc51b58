package app.di

import app.dashboard.DashboardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [DashboardViewModel].
 */
val SessionFactory: (Scope, DefinitionParameters) -> DashboardViewModel = { _, _ ->
    DashboardViewModel()
}
