package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import app.config.entity.ContactBean
import app.movemoney.MoneyOperation
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import app.qr.QrCode
import app.transaction.history.details.TransactionRecord
import app.fcm.json.response.TransactionStatusResponse
import app.wallet.mobile.presentation.core.information.InformationType
import d.a.a.a.a.picked.PickedBusinessData

/**
 * Move money viewmodel contract: what a payment form (its own view model) asks of the flow's
 * MoveMoneyViewModel, which DependencyProvider hands to it.
 */
interface MoveMoneyViewModelContract {

	/** The QR code last scanned on the dashboard. */
	fun getQrCode(): QrCode

	fun setQrCode(qrCode: QrCode)

	/** Forgets the form's place in the navigation (the count becomes -1). */
	fun resetNavigation()

	fun getNavigationEvents(): LiveData<Int>

	/** Shows the information screen of type (invalid numbers, networks, recipients). */
	fun setErrorType(type: InformationType)

	/** Shows the error screen of errorCode. */
	fun showErrorMessage(errorCode: String)

	/** The form made its operation: the flow goes on to the confirmation (or the bundles). */
	fun onTransactionCreated(formTransaction: MoneyOperation)

	/** The flow's operation, null before a form made one. */
	fun getTransactionOrNull(): MoneyOperation?

	/** The network name of msisdn as the details gave it. */
	fun getNetworkName(msisdn: String): String

	/** The subscription (business) picked for a sub-type form, null when none. */
	fun getBusinessSubscription(): PickedBusinessData?

	fun clearBusinessSubscription(subscription: PickedBusinessData?)

	/** reset runs when the operation is unlocked and cleared again. */
	fun addResetListener(reset: () -> Unit)

	/** Opens the picker of type. */
	fun openContacts(type: ContactSource)

	/** listener gets the contact picked in the picker. */
	fun registerContactListener(listener: (ContactBean) -> Unit)

	/** The contacts picked for a send-to-many form, null when none. */
	val contacts: List<ContactBean>?

	/** Shows a completed transaction's details. */
	fun showTransactionDetails(transactionDetails: TransactionRecord, transactionResponse: TransactionStatusResponse)

	/** Whether the payer also pays the receiver's withdrawal fee. */
	fun setIncludeFee(include: Boolean)

	/** Stops taking results from the EventBus. */
	fun release()
}
