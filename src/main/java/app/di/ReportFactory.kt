package app.di

import app.movemoney.viewmodel2.MoveMoneyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

//move money view model factory: the flow's MoveMoneyType and the dashboard's ActionRequestBus are
//the parameters, in that order
val ReportFactory: (Scope, DefinitionParameters) -> MoveMoneyViewModel = { scope, params ->
    MoveMoneyViewModel(params.component1(), params.component2(), scope.get(), scope.get())
}
