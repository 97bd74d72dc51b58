package app.dashboard.transaction.form

import androidx.lifecycle.LiveData
import app.config.entity.ContactBean
import app.movemoney.MoneyOperation
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import app.qr.QrCode

/**
 * What the rows and forms of a payment flow ask of the flow that hosts them (the move money view
 * model): the form hands over its operation, asks for pickers and reads the result code the flow
 * came back to the form with.
 */
interface ItemListener {

    /** The form's operation is complete: its details are looked up and the confirmation shown. */
    fun onTransactionCreated(formTransaction: MoneyOperation)

    fun getTransactionOrNull(): MoneyOperation?

    /** Opens the picker of type; the contact picked goes to the listener registered last. */
    fun openContacts(type: ContactSource)

    fun registerContactListener(listener: (ContactBean) -> Unit)

    /** The result code the flow last came back to the form with (-1 once reset). */
    fun getNavigationEvents(): LiveData<Int>

    fun resetNavigation()

    /** Called, in order, when the flow starts again from an empty form. */
    fun addResetListener(reset: () -> Unit)

    fun getQrCode(): QrCode

    fun setQrCode(qrCode: QrCode)

    /** The network the details name for msisdn ("" when none is known). */
    fun getNetworkName(msisdn: String): String

    fun showErrorMessage(errorCode: String)

    /** Whether the receiver's withdrawal fee is paid with the transfer. */
    fun setIncludeFee(include: Boolean)

    /** Stops taking results (the flow is closed). */
    fun release()

    /** The network name the number belongs to, for the recipient rows ("" when none is known). */
    fun applyNameRules(msisdn: String): String = getNetworkName(msisdn)
}
