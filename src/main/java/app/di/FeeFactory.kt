package app.di

import app.miniapp.service.ClickState
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [ClickState.fee].
 */
val FeeFactory = { scope: Scope, _: DefinitionParameters ->
    scope.get<ClickState>().fee
}
