/*
 * Builds the agent withdrawal form, with an agent field and an amount field, and turns it into one
 * withdrawal request in two steps. populateItems combines the filled fields with a lookup result
 * into confirmation items, including a fee from the result's charges, and fills the shared
 * BusinessAddressee. buildRequests then reads the confirmed items rather than the form, so it must
 * follow populateItems. resetDetails empties both the form and the confirmation.
 */
package app.movemoney

import android.content.ContentValues
import android.content.Context
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.BusinessAddressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.Agent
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
import app.util.filterSimInfo
import app.util.orDefaultString
import app.payment.menu.PaymentType
import app.util.collection.CollectionUtils
import sms.session.RequestKind
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

internal class WithdrawAgentRequest(
    private val context: Context,
    configSettings: ConfigSettings
) : MoneyOperation(PaymentType.WITHDRAW_AGENT) {
    /**
     * Assigned in init, as transactionType and requestKind are, so all three are set before any
     * method reads them.
     */
    override val addressee: Addressee?
    override val contactMode: AddresseeType =
        AddresseeType.BOTH
    override val identifierType = "TILL_NUMBER"
    override val transactionType: String
    override val screenName = "WithdrawAgent"
    override val actionName = "WithdrawAgent"
    override val requestKind: RequestKind

    /**
     * Returns the agent id of the first Agent field as the contact. It throws when the form has no
     * Agent field or that agent has no id.
     */
    override fun contactMsisdn(): String {
        formState.value?.find { it is RequestField.Agent }?.let {
            (it as? RequestField.Agent)?.value?.agentId }?.let {
            return it
        } ?: run { throw RuntimeException("Not found contact field") }
    }

    init {
        addressee = BusinessAddressee()
        requestKind = RequestKind.WITHDRAW_FROM_AGENT
        transactionType = FeatureGate.transactionTypes.customerWithdrawalRetryLabel()
        // The agent comes before the amount, and populateItems emits items in this order.
        formState.value =
            listOfVarargs(
                RequestField.Agent(
                    "withdraw_agent",
                    maxLength = configSettings.maxContactLength,
                    value = Agent()
                ),
                RequestField.Amount(
                    "withdraw_agent_amount",
                    maxLength = configSettings.maxAmountLength,
                    amounts = FeatureGate.amountLimits.standardAmounts
                )
            )
    }

    /**
     * Fields are reset in place, so notifyObserver is needed for observers to see it. The
     * confirmation is then replaced by an empty item list under the same contactMode.
     */
    override fun resetDetails() {
        formState.value?.let { fields ->
            fields.forEach {
                when (it) {

                    is RequestField.Agent -> {
                        it.value = Agent()
                    }
                    is RequestField.Amount -> it.amount = BigDecimal(0)
                    else -> {}
                }
            }
        }
        formState.notifyObserver()
        confirmation.value = Resource.KnownValue(TransactionConfirmation(contactMode, emptyList()))
    }

    /**
     * The command id comes from customerWithdrawalLabel, which differs from the transactionType
     * set in init. Only PartialAmount and AgentItem feed the request; fee and total items are
     * skipped, so the amount sent is the entered amount without charges.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val defaults = ContentValues()
        defaults.put("requestId", CollectionUtils.generateId())
        defaults.put("commandId", FeatureGate.transactionTypes.customerWithdrawalLabel())
        defaults.put("operationType", requestKind.code)
        confirmation.value?.data?.transactionConfirmationItems?.forEach { paymentItem ->
            when (paymentItem) {

                is PaymentItem.PartialAmount -> defaults.apply {
                    put("amount", formatAmount(paymentItem.amount))
                    put(
                        "currency",
                        paymentItem.currency
                    )
                }
                is PaymentItem.AgentItem -> defaults.apply {
                    put("receiverIdentifierType", identifierType)
                    put("receiverIdentifier", paymentItem.agentId)
                }
                else -> {}
            }
        }

        // simInserted is added, as false, only when filterSimInfo finds nothing for that code;
        // otherwise the key is absent.
        if (filterSimInfo("64304", context).isEmpty()) defaults.apply {
            put("simInserted", false)
        }

        return listOfSingle(TransactionRequest(values = defaults))
    }

    /**
     * Builds items in form order and throws InvalidParameterException for any field other than
     * agent or amount.
     */
    override fun populateItems(result: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.Agent -> {
                        // The lookup's destination name is used, with the name typed into the
                        // agent field passed to orDefaultString as the default.
                        val agentName = result.data?.destinationName.orDefaultString(it.value.name)
                        val agentId = it.value.agentId
                        paymentItems.add(PaymentItem.AgentItem(agentName, agentId))


                        (addressee as BusinessAddressee).let { contact ->
                            contact.businessName = agentName
                            contact.reference = it.value.agentId
                        }
                    }

                    is RequestField.Amount -> {
                        paymentItems.add(
                            PaymentItem.PartialAmount(
                                amount = it.amount,
                                currency = currency
                            )
                        )
                        // charges is text, and toBigDecimalOrNull gives null when it is missing or
                        // not a number. For example, "5" becomes 5 and "n/a" becomes null, and
                        // that null is kept in the fee item.
                        val fee = result.data?.charges?.let { it.toBigDecimalOrNull() }
                        paymentItems.add(
                            PaymentItem.FeeAmount(
                                amount = fee,
                                currency = currency
                            )
                        )
                        // The total passes the entered amount and the same parsed charges to
                        // addAmounts, so a missing or unreadable charge reaches it as null.
                        val provider = it.amount
                        val value = result.data?.charges?.let { it.toBigDecimalOrNull() }
                        paymentItems.add(
                            PaymentItem.TotalAmount(
                                addAmounts(provider, value),
                                currency,
                                null
                            )
                        )
                    }
                    else -> throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }

        submitConfirmation(result, paymentItems)
    }
}
