/*
 * Packs the payment type and the view-model contract into Koin parameters, in that order, so an
 * injected definition can read them by position.
 */
package app.calmelin.done

import app.movemoney.viewmodel2.MoveMoneyViewModelContract
import app.payment.menu.PaymentType
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

internal class DependencyProvider(
    private val transactionType: PaymentType,
    private val viewModelParams: MoveMoneyViewModelContract
) : ParametersDefinition {
    override fun invoke() = parametersOf(transactionType, viewModelParams)
}
