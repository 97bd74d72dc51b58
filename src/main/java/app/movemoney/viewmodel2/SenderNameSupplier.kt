package app.movemoney.viewmodel2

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
 * Hands a sender name supplier for the given view model to y.g0.d_2.l
 */
class SenderNameWrapper(
	private val viewModel: MoneyTransferViewModel
) : () -> Any? {

	override fun invoke(): Any? = y.g0.d_2.l(SenderNameSupplier(viewModel))
}
