package app.di

import d.a.a.a.a.b.a.l.tierlimits.TierLimitsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [TierLimitsViewModel].
 */
val AccountFactory: (Scope, DefinitionParameters) -> TierLimitsViewModel = { scope, _ ->
    TierLimitsViewModel(scope.get(), scope.get())
}
