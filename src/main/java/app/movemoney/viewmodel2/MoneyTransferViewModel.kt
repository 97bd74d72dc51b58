package app.movemoney.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput
import app.livedata.SingleLiveEvent
import app.movemoney.MoneyOperation
import app.movemoney.model.Agent
import app.movemoney.model.Bank
import app.movemoney.model.Business
import app.movemoney.model.BusinessValue
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant
import app.movemoney.model.NetworkValue
import app.movemoney.model.ProxyState
import app.movemoney.model.RequestField
import app.movemoney.model.TransactionField
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import app.payment.config.MobileNetwork
import app.payment.menu.PaymentType
import app.payment.model.PaymentType as QrPaymentType
import app.payment.model.QrCodeParser
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.notifyObserver
import com.ixvoza.mpesa.v2.ui.dashboard.movemoney.viewmodel.MasterTransactionViewModel
import java.math.BigDecimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * The view model of one payment form (MoveMoneyFormFragment): its operation of transactionType,
 * as paymentModule provides it, whose fields are shown as the form's rows ([fieldItems]); what the
 * user types goes into those fields, and Continue ([confirm]) hands the operation to the flow
 * ([masterViewModel]), which looks up its details and shows the confirmation.
 */
class MoneyTransferViewModel(
    val storageManager: MutableMpesaRepository,
    val transactionType: PaymentType,
    val masterViewModel: MasterTransactionViewModel,
) : BaseViewModel(), KoinComponent, FormInputListener {

    /** The operation the form fills in. */
    val configuration: MoneyOperation = get(named(transactionType.name))

    /** The rows of the form, one per field of the operation (its position is the row's id). */
    val fieldItems: LiveData<List<TransactionFormInput>> = Transformations.map(configuration.formState) { fields ->
        fields.mapIndexedNotNull { id, field -> toInput(id, field) }
    }

    private val mutableActions = SingleLiveEvent<FormInputListener.Action?>()

    /** What a row's button asked for (a picker, the QR code reader). */
    val actions: LiveData<FormInputListener.Action?> = mutableActions

    /** The result code the flow came back to the form with; the row it names shows as wrong. */
    val maxContacts: LiveData<Int> = masterViewModel.getNavigationEvents()

    /** Whether every field is filled in, so Continue may be pressed. */
    val fieldsValid: LiveData<Boolean> = configuration.submitEnabled

    /** Set once the flow came back to the form to correct it: the fields are checked as they change. */
    val hasValidationErrors: Boolean get() = (maxContacts.value ?: -1) != -1

    /** The row whose button asked for a picker or the QR code reader. */
    private var pickRow = -1

    init {
        // A business picked before the form (a DStv subscription) fills its subscription row and reference.
        val subscription = configuration.formState.value?.filterIsInstance<RequestField.Subscription>()?.firstOrNull()
        val picked = masterViewModel.getBusinessSubscription()
        if (subscription != null && picked != null) {
            subscription.setValue(ProxyState(picked.shortCode, picked.name))
            if (picked.billReference.isNotBlank()) configuration.putText("bill_Reference", picked.billReference)
        }
        configuration.updateSubmitState()
    }

    /** Continue: the flow takes the operation, asks for its details and shows the confirmation. */
    fun confirm() {
        logger.debug("confirm $transactionType")
        masterViewModel.onTransactionCreated(configuration)
    }

    /** Checks the fields again. */
    fun validate() {
        configuration.updateSubmitState()
    }

    /**
     * The QR code read for the row that asked for it, as QrCodeParser reads it: its number goes
     * into that row (a merchant payment code's amount into the amount row too); a code that names
     * no number the form takes shows the QR code error.
     */
    fun onQrCodeResult(contents: String) {
        val field = configuration.formState.value?.getOrNull(pickRow) ?: return
        val code = QrCodeParser.parse(contents)
        val number = when (code) {
            is QrPaymentType.MerchantTillNumber -> code.till
            is QrPaymentType.AgentId -> code.till
            is QrPaymentType.PayMerchant -> code.till
            is QrPaymentType.PayGovernment -> code.controlNumber
            else -> ""
        }
        if (number.isEmpty()) {
            mutableActions.value = FormInputListener.Action.QR_ERROR
            return
        }
        when (field) {
            is RequestField.Merchant -> field.setValue(Merchant((code as? QrPaymentType.PayMerchant)?.orgName.orEmpty(), number))
            is RequestField.Agent -> field.setValue(Agent(number))
            is RequestField.Contact -> field.setValue(ContactField(number))
            else -> put(pickRow, number)
        }
        if (code is QrPaymentType.PayMerchant && code.amount.signum() > 0) {
            configuration.formState.value?.filterIsInstance<RequestField.Amount>()?.firstOrNull()?.amount = code.amount
        }
        refresh()
    }

    override fun onPickRequested(id: Int, action: FormInputListener.Action) {
        pickRow = id
        when (action) {
            FormInputListener.Action.PICK_CONTACT -> masterViewModel.registerContactListener { contact ->
                onContactSelected(id, ContactField(contact.msisdn.orEmpty(), contact.label.orEmpty(), true))
                refresh()
            }
            // A business picked: its short code and name, and its reference when it has one.
            FormInputListener.Action.PICK_BUSINESS -> masterViewModel.registerContactListener { business ->
                put(id, BusinessValue(business.shortCode.orEmpty(), business.label.orEmpty()))
                val reference = configuration.formState.value?.indexOfFirst { it is RequestField.BillReference } ?: -1
                if (reference >= 0 && !business.billReference.isNullOrBlank()) put(reference, business.billReference!!)
                refresh()
            }
            // The bank picked (a bank organization: its code and name) fills the bank row.
            FormInputListener.Action.PICK_BANK -> masterViewModel.registerContactListener { bank ->
                onBankChanged(id, Bank(bank.shortCode.orEmpty(), bank.label.orEmpty()))
                refresh()
            }
            else -> {}
        }
        mutableActions.value = action
    }

    override fun onContactSelected(id: Int, contact: ContactField) = put(id, contact)

    /** The short code typed or picked: the field keeps it as the business's short code. */
    override fun onBusinessChanged(id: Int, business: Business) = put(id, BusinessValue(business.businessId, business.name))

    override fun onMerchantChanged(id: Int, merchant: Merchant) = put(id, merchant)

    override fun onAgentChanged(id: Int, agent: Agent) = put(id, agent)

    override fun onBankChanged(id: Int, bank: Bank) = put(id, bank)

    override fun onAmountChanged(id: Int, amount: BigDecimal) = put(id, amount)

    override fun onTextChanged(id: Int, text: String) {
        when (val field = configuration.formState.value?.getOrNull(id)) {
            is RequestField.TransactionId -> field.setValue(TransactionField(text))
            // The government bill's control number row.
            is RequestField.Contact -> field.setValue(ContactField(text))
            else -> put(id, text)
        }
        configuration.updateSubmitState()
    }

    override fun onItemPicked(id: Int, index: Int) {
        (configuration.formState.value?.getOrNull(id) as? RequestField.Reason)?.let { reason ->
            reason.reasons.getOrNull(index)?.let { reason.setValue(it) }
            return configuration.updateSubmitState()
        }
        val field = configuration.formState.value?.getOrNull(id) as? RequestField.Network ?: return
        val network = field.networks.getOrNull(index) ?: return
        field.selected = true
        field.setValue(NetworkValue(network.name))
        configuration.updateSubmitState()
    }

    /** Puts value into the field of row id when the field holds that kind of value. */
    @Suppress("UNCHECKED_CAST")
    private fun put(id: Int, value: Any) {
        val field = configuration.formState.value?.getOrNull(id) as? RequestField<Any?> ?: return
        if (field.value == null || field.value!!.javaClass == value.javaClass) field.setValue(value)
        configuration.updateSubmitState()
    }

    /** Shows the fields again (after a pick changed them). */
    private fun refresh() {
        configuration.formState.notifyObserver()
        configuration.updateSubmitState()
    }

    private fun toInput(id: Int, field: RequestField<*>): TransactionFormInput? = when (field) {
        // The government bill's contact field holds its control number.
        is RequestField.Contact -> if (transactionType == PaymentType.GOVERNMENT_BILL) TransactionFormInput.ControlNumberField(id, field.maxLength, field.contact.value)
            else TransactionFormInput.ContactInput(id, field.maxLength, field.contact)
        is RequestField.Amount -> TransactionFormInput.AmountInput(id, field.maxLength, field.amount, field.amounts)
        is RequestField.Bank -> TransactionFormInput.BankInput(id, field.maxLength, field.value)
        is RequestField.AccountNumber -> TransactionFormInput.AccountNumberField(id, field.maxLength, field.value)
        is RequestField.MeterId -> TransactionFormInput.MeterNumberField(id, field.maxLength, field.value)
        is RequestField.Merchant -> TransactionFormInput.MerchantInput(id, field.maxLength, field.value)
        is RequestField.Business -> TransactionFormInput.BusinessInput(id, field.maxLength, Business(field.business.shortCode, field.business.name))
        is RequestField.BillReference -> TransactionFormInput.ReferenceInput(id, field.maxLength, field.reference)
        is RequestField.Network -> TransactionFormInput.NetworkInput(
            id, field.networks, MobileNetwork.values().firstOrNull { it.name == field.value.networkName }, field.networks.isNotEmpty(),
        )
        is RequestField.TransactionId -> TransactionFormInput.TransactionIdInput(id, field.transactionMaxLength, field.transactionField)
        is RequestField.Agent -> TransactionFormInput.AgentInput(id, field.maxLength, field.value)
        is RequestField.Description -> TransactionFormInput.DescriptionInput(id, field.maxLength, field.value)
        is RequestField.Subscription -> TransactionFormInput.SubscriptionInput(id, field.maxLength, Business(field.subscription.subscriptionId, field.subscription.name))
        is RequestField.Reason -> TransactionFormInput.ReasonInput(
            id, field.reasons.map { TransactionFormInput.ReasonInput.Reason(it.reasonCode, it.reasonName) },
            TransactionFormInput.ReasonInput.Reason(field.reason.reasonCode, field.reason.reasonName),
        )
        else -> null
    }

    /** The form is closed: pickers no longer fill it in. */
    override fun onCleared() {
        masterViewModel.registerContactListener {}
        super.onCleared()
    }
}
