package app.di

import app.movemoney.viewmodel2.MoveMoneyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

//move money view model factory
val ReportFactory: (Scope, DefinitionParameters) -> MoveMoneyViewModel = { scope, params ->
    MoveMoneyViewModel(scope.get(), params.component1(), scope.get(), scope.get())
}
