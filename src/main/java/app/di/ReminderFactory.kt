package app.di

import app.business.pickable.BusinessManagerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [BusinessManagerViewModel].
 */
val ReminderFactory: (Scope, DefinitionParameters) -> BusinessManagerViewModel = { scope, params ->
    BusinessManagerViewModel(scope.get(), params.component1())
}
