package app.di

import app.miniapp.service.ClickState
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [ClickState.currency].
 */
val CurrencyFactory = { scope: Scope, _: DefinitionParameters ->
    scope.get<ClickState>().currency
}
