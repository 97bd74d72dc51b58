package app.di

import app.movemoney.viewmodel2.MoneyTransferViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [MoneyTransferViewModel]: the payment type and the flow's view model are the
 * parameters, in that order.
 */
val StatementFactory: (Scope, DefinitionParameters) -> MoneyTransferViewModel = { scope, params ->
    MoneyTransferViewModel(
        storageManager = scope.get(),
        transactionType = params.component1(),
        masterViewModel = params.component2()
    )
}
