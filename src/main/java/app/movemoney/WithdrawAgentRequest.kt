package app.movemoney

import android.content.ContentValues
import android.content.Context
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.BusinessAddressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.AgentItem
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.toBigDecimalOrNull
import app.util.filterSimInfo
import app.util.orDefaultString
import app.payment.menu.PaymentType
import common.util.CollectionUtils
import sms.session.RequestKind
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * Withdrawal at an agent. The form holds an agent field and an amount field, and the addressee is
 * a business identified by the agent id.
 */
internal class WithdrawAgentRequest(
    private val context: Context,
    configSettings: ConfigSettings
) : MoneyOperation(PaymentType.WITHDRAW_AGENT) {
    private val addressee: Addressee?
    private val addresseeType: AddresseeType =
        AddresseeType.BOTH
    private val destinationType = "TILL_NUMBER"
    private val transactionName: String
    private val detailName = "WithdrawAgent"
    private val actionName = "WithdrawAgent"
    private val operationType: RequestKind

    override fun getAddressee(): Addressee? {
        return addressee
    }

    override fun getAddresseeType(): AddresseeType {
        return addresseeType
    }

    override fun getDestinationType(): String {
        return destinationType
    }

    override fun getTransactionName(): String {
        return transactionName
    }

    override fun getOperationType(): RequestKind {
        return operationType
    }

    override fun getDetailName(): String {
        return detailName
    }

    override fun getActionName(): String {
        return actionName
    }

    /**
     * Returns the agent id of the first AgentInput. Throws when there is no such field or its
     * agentId is null.
     */
    override fun getContactNumber(): String {
        formState.value?.find { it is RequestField.AgentInput }?.let {
            (it as? RequestField.AgentInput)?.agent?.agentId }?.let {
            return it
        } ?: run { throw RuntimeException("Not found contact field") }
    }

    init {
        addressee = BusinessAddressee()
        operationType = RequestKind.WITHDRAW_FROM_AGENT
        transactionName = FeatureGate.transactionTypes.withdrawName
        formState.value =
            listOfVarargs(
                RequestField.AgentInput(
                    "withdraw_agent",
                    minAmount = FeatureGate.amountLimits.agentMin,
                    maxAmount = FeatureGate.amountLimits.agentMax,
                    agent = AgentItem()
                ),
                RequestField.AmountInput(
                    "withdraw_agent_amount",
                    maxLength = configSettings.maxAmountLength,
                    predefinedAmounts = FeatureGate.amountLimits.withdrawAmounts
                )
            )
    }

    override fun clearFields() {
        formState.value?.let { fields ->
            fields.forEach {
                when (it) {

                    is RequestField.AgentInput -> {
                        it.agent = AgentItem()
                    }
                    is RequestField.AmountInput -> it.amount = BigDecimal(0)
                    else -> {}
                }
            }
        }
        formState.notifyObserver()
        // Confirmation is replaced with an empty item list for the BOTH addressee type, not
        // cleared to null.
        confirmationState.value = Resource.Known(TransactionConfirmation(addresseeType, emptyList()))
    }

    override fun buildRequestValues(): List<TransactionRequest> {
        val defaults = ContentValues()
        defaults.put("requestId", CollectionUtils.newRequestId())
        // The command id is fixed for this operation and does not depend on the receiver.
        defaults.put("commandId", FeatureGate.transactionTypes.withdrawCommandId)
        defaults.put("operationType", operationType.code)
        // Reads the confirmed items stored by buildDetails, so the agent id and amount sent are
        // the ones the user confirmed.
        detailsRef.value?.value()?.transactionConfirmationItems?.forEach { paymentItem ->
            when (paymentItem) {

                is PaymentItem.PartialAmount -> defaults.apply {
                    // Only PartialAmount is sent as the amount. The FeeAmount and TotalAmount
                    // items are not read here.
                    put("amount", formatAmount(paymentItem.amount))
                    put(
                        "currency",
                        paymentItem.currency
                    )
                }
                is PaymentItem.AgentItem -> defaults.apply {
                    put("receiverIdentifierType", FeatureGate.menuOptions.agentType)
                    put("receiverIdentifier", paymentItem.agentId)
                }
                else -> {}
            }
        }

        // simInserted is written, as false, only when filterSimInfo finds nothing for this value.
        // Otherwise the key is absent.
        if (filterSimInfo("64304", context).isEmpty()) defaults.apply {
            put("simInserted", false)
        }

        return listOfSingle(TransactionRequest(values = defaults))
    }

    override fun buildDetails(result: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.AgentInput -> {
                        // A name from the details result takes precedence. Without one, the name
                        // held by the selected agent is used.
                        val agentName = result.value()?.contactName.orDefaultString(it.agent.name)
                        val agentId = it.agent.agentId
                        paymentItems.add(PaymentItem.AgentItem(agentName, agentId))


                        (addressee as BusinessAddressee).let { contact ->
                            contact.businessName = agentName
                            // The agent id becomes the business reference, so the addressee and
                            // the AgentItem carry the same id.
                            contact.reference = it.agent.agentId
                        }
                    }

                    is RequestField.FeeInput -> {
                        paymentItems.add(PaymentItem.BillReferenceItem(reference = it.value))
                        (addressee as BusinessAddressee).let { contact ->
                            contact.shortCode = it.value
                        }
                    }
                    is RequestField.AmountInput -> {
                        paymentItems.add(
                            PaymentItem.PartialAmount(
                                amount = it.amount,
                                currency = currency
                            )
                        )
                        // Missing or unparseable charges give a null fee.
                        val fee = result.value()?.charges?.let { it.toBigDecimalOrNull() }
                        paymentItems.add(
                            PaymentItem.FeeAmount(
                                amount = fee,
                                currency = currency
                            )
                        )
                        val provider = it.amount
                        val value = result.value()?.charges?.let { it.toBigDecimalOrNull() }
                        // The total is built from the entered amount and the same parsed charges
                        // used for the fee item.
                        paymentItems.add(
                            PaymentItem.TotalAmount(
                                calculateTotal(
                                    amount = provider,
                                    feeAmount = value
                                ),
                                currency,
                                null
                            )
                        )
                    }
                    else -> throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }

        resetFields(result, paymentItems)
    }
}
