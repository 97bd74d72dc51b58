package app.movemoney.viewmodel2

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

class SenderNameSupplier(
	private val mViewModel: MoneyTransferViewModel
) : () -> String {

	override fun invoke(): String {
		// Status text and user id are joined by one space, e.g. "A 123" for status "A" and id
		// "123".
		return "${mViewModel.storageManager.getStatusText()} ${mViewModel.storageManager.userId}"
	}
}

/**
 * Hands a sender name supplier for the given view model to Koin as the definition's parameter
 * (the request-money operation takes it).
 */
class SenderNameWrapper(
	private val viewModel: MoneyTransferViewModel
) : ParametersDefinition {

	override fun invoke() = parametersOf(SenderNameSupplier(viewModel))
}
