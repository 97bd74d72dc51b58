package app.di

import app.msisdn.GetMsisdnTask
import app.onboarding.OnboardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

/**
 * Factory to wire [OnboardingViewModel] from the DI [Scope].
 */
val HomeViewModelFactory: (Scope, DefinitionParameters) -> OnboardingViewModel = { scope, _ ->
    OnboardingViewModel(
        storageManager = scope.get(),
        msisdnTask = GetMsisdnTask.getInstance(scope.androidContext())
    )
}
