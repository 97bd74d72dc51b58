package app.di

import app.movemoney.viewmodel2.MoneyTransferViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [MoneyTransferViewModel].
 */
val StatementFactory: (Scope, DefinitionParameters) -> MoneyTransferViewModel = { scope, params ->
    MoneyTransferViewModel(
        repository = scope.get(),
        paymentType = params.component1(),
        stateSource = scope.get(),
        moveMoneyViewModel = params.component2()
    )
}
