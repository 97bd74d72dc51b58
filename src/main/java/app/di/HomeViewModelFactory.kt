package app.di

import app.msisdn.GetMsisdnTask
import app.onboarding.OnboardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import support.scope.getContext

/**
 * Factory to wire [OnboardingViewModel] from the DI [Scope].
 */
val HomeViewModelFactory: (Scope, DefinitionParameters) -> OnboardingViewModel = { scope, _ ->
    OnboardingViewModel(
        context = scope.get(),
        msisdnTask = GetMsisdnTask.getInstance(scope.getContext())
    )
}
