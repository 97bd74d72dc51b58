package app.di

import app.client.core.ui.screens.onboarding.accountactivation.AccountActivationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [AccountActivationViewModel].
 */
val AccountActivationFactory: (Scope, DefinitionParameters) -> AccountActivationViewModel = { scope, _ ->
    AccountActivationViewModel(scope.get())
}
