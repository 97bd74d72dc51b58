package app.di

import app.transfer.TransferViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [TransferViewModel].
 */
val TransferFactory: (Scope, DefinitionParameters) -> TransferViewModel = { _, _ ->
    TransferViewModel()
}
