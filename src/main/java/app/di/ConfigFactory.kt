package app.di

import app.loginhistory.LoginHistoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [LoginHistoryViewModel].
 */
val ConfigFactory: (Scope, DefinitionParameters) -> LoginHistoryViewModel = { _, _ ->
    LoginHistoryViewModel()
}
