/*
 * Runs a subscription bill payment from a form of subscription, bill reference and amount fields.
 * populateItems copies the subscription into the business addressee and builds confirmation items
 * from the form and the looked-up charges. buildRequests maps the confirmed subscription, amount
 * and reference into a single request with no request type and no overdraft path. resetDetails
 * clears the fields, disables the amount field and sets the confirmation to an empty known value.
 */
package app.movemoney

import android.content.ContentValues
import app.config2.AppConfig
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.BusinessAddressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.BillReferenceItem
import app.movemoney.model.PaymentItem.FeeAmount
import app.movemoney.model.PaymentItem.PartialAmount
import app.movemoney.model.PaymentItem.SubscriptionItem
import app.movemoney.model.PaymentItem.TotalAmount
import app.movemoney.model.ProxyState
import app.movemoney.model.RequestField.Amount as AmountField
import app.movemoney.model.RequestField.BillReference as BillReferenceField
import app.movemoney.model.RequestField.Subscription as SubscriptionField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.collection.CollectionUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.RequestKind

class PayDstvBill(configSettings: ConfigSettings) : MoneyOperation(PaymentType.DSTV) {

	override val addressee: Addressee = BusinessAddressee()
	override val contactMode: AddresseeType = AddresseeType.CHARGES
	/**
	 * A fixed identifier type, where the business flow reads its type from the feature gate.
	 */
	override val identifierType: String = "SHORT_CODE"
	override val transactionType: String = FeatureGate.transactionTypes.payBillNinthLabel()
	override val actionName: String = "PayDstv"
	override val screenName: String = "PayDstv"
	override val requestKind = RequestKind.PAY_BILL

	init {
		formState.apply {
			// The reference and amount fields get no initial value here; only the subscription
			// starts from an empty ProxyState.
			value = listOfVarargs(
				SubscriptionField("subscription_id", maxLength = configSettings.maxContactLength, value = ProxyState()),
				BillReferenceField("bill_Reference", maxLength = configSettings.maxReferenceLength),
				AmountField("amount", maxLength = configSettings.maxAmountLength)
			)
		}
	}

	override fun populateItems(details: Resource<TransactionDetails>) {
		val items: MutableList<PaymentItem> = mutableListOf()
		formState.value?.forEach {
			when (it) {
				is SubscriptionField -> {
					(addressee as BusinessAddressee).businessName = it.subscription.name
					(addressee as BusinessAddressee).shortCode = it.subscription.subscriptionId
					// The subscription id also serves as the addressee's short code.
					items.add(SubscriptionItem(it.subscription.name, it.subscription.subscriptionId))
				}
				is BillReferenceField -> {
					(addressee as BusinessAddressee).reference = it.reference
					items.add(BillReferenceItem(it.reference))
				}
				is AmountField -> {
					// This local takes precedence over the inherited currency, so all three amount
					// items use AppConfig.currency.
					val currency = AppConfig.currency
					val amount = it.amount
					items.add(PartialAmount(amount, currency))
					// As in the business flow, missing or non-numeric charges give a null fee and
					// a null charge to addAmounts.
					val fees = details.data?.charges?.toBigDecimalOrNull()
					items.add(FeeAmount(fees, currency))
					val totalAmount = addAmounts(amount, details.data?.charges?.toBigDecimalOrNull())
					items.add(TotalAmount(totalAmount, currency, null))
				}
				else -> throw InvalidParameterException("Invalid parameter $it")
			}
		}
		submitConfirmation(details, items)
	}

	override fun buildRequests(): List<TransactionRequest> {
		val values = ContentValues()
		values.put("requestId", CollectionUtils.generateId())
		values.put("commandId", FeatureGate.transactionTypes.payBillTenthLabel())
		values.put("operationType", requestKind.code)

		// Only the amount, subscription and reference items are used; the fee and total items are
		// skipped.
		confirmation.value?.data?.transactionConfirmationItems?.forEach {
			when (it) {
				is PartialAmount -> {
					values.put("amount", formatAmount(it.amount))
					values.put("currency", it.currency)
				}
				is SubscriptionItem -> {
					values.put("receiverIdentifierType", identifierType)
					// The receiver is the confirmed subscription's short code.
					values.put("receiverIdentifier", it.subscriptionId)
				}
				is BillReferenceItem -> {
					// Unlike the business flow, the reference is sent only inside
					// transactionParams, with no separate key.
					values.put("transactionParams", "{BillReferenceNumber: \"${it.reference}\"}")
				}
				else -> {}
			}
		}
		return listOf(TransactionRequest(null, values))
	}

	override fun resetDetails() {
		formState.value?.forEach {
			when (it) {
				is SubscriptionField -> {
					it.value = ProxyState()
				}
				is BillReferenceField -> {
					it.value = ""
				}
				is AmountField -> {
					it.amount = BigDecimal(0)
					// The amount field is disabled on reset as well as zeroed, so code that runs
					// later must enable it again.
					it.enabled = false
				}
				else -> {}
			}
		}
		formState.notifyObserver()
		// Instead of clearing the confirmation, this sets it to a known value with no items,
		// keeping the contact mode.
		confirmation.value = Resource.KnownValue(
			TransactionConfirmation(contactMode, transactionConfirmationItems = emptyList())
		)
	}

	/**
	 * The contact is the subscription's short code. Throws when no SubscriptionField exists.
	 */
	override fun contactMsisdn(): String =
		formState.value?.firstOrNull { it is SubscriptionField }?.let {
			(it as SubscriptionField).subscription.subscriptionId
		} ?: throw RuntimeException("Not found contact field")
}
