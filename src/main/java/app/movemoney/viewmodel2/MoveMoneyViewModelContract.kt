package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import app.config.entity.ContactBean
import app.movemoney.MoneyOperation
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import app.payment.model.PaymentType
import d.a.a.a.a.picked.PickedBusinessData

/**
 * Move money viewmodel contract
 */
interface MoveMoneyViewModelContract {
	/**
	 * Set transaction
	 */
	fun setTransaction(value: MoneyOperation)


	/**
	 * ContactSource comes from the MoveMoneyViewModel in app.movemoney.viewmodel, not from the
	 * viewmodel2 class of the same name.
	 */
	fun setRequest(value: ContactSource)

	/**
	 * Get contacts
	 */
	fun getContacts():List<ContactBean>

	/**
	 * Get selected service
	 */
	fun getSelectedService(): PickedBusinessData?

	/**
	 * Set selected service
	 */
	fun setSelectedService(value: PickedBusinessData?)

	/**
	 * Clear selection
	 */
	fun clearSelection()

	/**
	 * Get selection count
	 */
	fun getSelectionCount() : LiveData<Int>

	/**
	 * Sets the callback to invoke
	 *
	 * @param callback the callback
	 */
	fun setCallback(callback: () -> Unit)

	/**
	 * Observe contacts
	 *
	 * @param observer called with a contact
	 */
	fun observeContacts(observer: (ContactBean) -> Unit)

	/**
	 * Get transaction
	 */
	fun getTransaction() : MoneyOperation?


	/**
	 * Gets account.
	 *
	 * @return the account
	 */
	fun getAccount(): PaymentType

	/**
	 * Sets account.
	 *
	 * @param value the value
	 */
	fun setAccount(value: PaymentType)

}
