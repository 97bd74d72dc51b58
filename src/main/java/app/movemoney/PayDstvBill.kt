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
import app.movemoney.model.RequestField.AmountField
import app.movemoney.model.RequestField.BillReferenceField
import app.movemoney.model.RequestField.SubscriptionField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.request.RequestKind

class PayDstvBill(configSettings: ConfigSettings) : MoneyOperation(PaymentType.DSTV) {

	override val addressee: Addressee = BusinessAddressee()
	/**
	 * Confirmation uses the CHARGES fee mode, unlike the BOTH mode of the business bill.
	 */
	override val feeMode: AddresseeType = AddresseeType.CHARGES
	override val destinationType: String = "SHORT_CODE"
	override val commandId: String = FeatureGate.transactionTypes.dstvCommandId()
	override val shortName: String = "PayDstv"
	override val displayName: String = "PayDstv"
	override val operationType = RequestKind.PAY_BILL

	/**
	 * Reference and amount start without explicit values, and the subscription starts as an empty
	 * ProxyState.
	 */
	init {
		requestFields.apply {
			value = listOfVarargs(
				SubscriptionField("subscription_id", maxLength = configSettings.maxContactLength, subscription = ProxyState()),
				BillReferenceField("bill_Reference", maxLength = configSettings.maxReferenceLength),
				AmountField("amount", maxLength = configSettings.maxAmountLength)
			)
		}
	}

	override fun fillAddressees(details: Resource<TransactionDetails>) {
		val items: MutableList<PaymentItem> = mutableListOf()
		requestFields.value?.forEach {
			when (it) {
				is SubscriptionField -> {
					(addressee as BusinessAddressee).setBusinessName(it.subscription.subscriptionId)
					items.add(SubscriptionItem(it.subscription.subscriptionId, it.subscription.name))
				}
				is BillReferenceField -> {
					(addressee as BusinessAddressee).setReference(it.reference)
					items.add(BillReferenceItem(it.reference))
				}
				is AmountField -> {
					// Currency is read from AppConfig here rather than from the inherited
					// currency.
					val currency = AppConfig.currency
					val amount = it.amount
					items.add(PartialAmount(amount, currency))
					val fees = details.data?.charges?.toBigDecimalOrNull()
					items.add(FeeAmount(fees, currency))
					val totalAmount = calculateTotal(amount, details.data?.charges?.toBigDecimalOrNull())
					items.add(TotalAmount(totalAmount, currency, null))
				}
				else -> throw InvalidParameterException("Invalid parameter $it")
			}
		}
		applyItems(details, items)
	}

	override fun buildRequests(): List<TransactionRequest> {
		val values = ContentValues()
		values.put("requestId", generateRequestId())
		// The request uses a separate command id from commandId.
		values.put("commandId", FeatureGate.transactionTypes.dstvCommandIdForRequest())
		values.put("operationType", operationType.code)

		confirmationData.value?.data?.transactionConfirmationItems?.forEach {
			when (it) {
				is PartialAmount -> {
					values.put("amount", it.amount.formatAmount())
					values.put("currency", it.currency)
				}
				is SubscriptionItem -> {
					values.put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
					// The receiver is contactValue, the subscription name, not the confirmed
					// item's id.
					values.put("receiverIdentifier", contactValue)
				}
				is BillReferenceItem -> {
					// The reference is sent only inside transactionParams, with no separate
					// BillReferenceNumber key.
					values.put("transactionParams", "{BillReferenceNumber: \"${it.reference}\"}")
				}
			}
		}
		// Always sent without an action request.
		return listOf(TransactionRequest(null, values))
	}

	override fun resetDetails() {
		requestFields.value?.forEach {
			when (it) {
				is SubscriptionField -> {
					ProxyState()
				}
				is BillReferenceField -> {
					it.setReference("")
				}
				is AmountField -> {
					it.setAmount(BigDecimal(0))
					// The amount becomes read-only after a reset.
					it.readOnly = true
				}
			}
		}
		requestFields.notifyObserver()
		// Confirmation state is reset to a success holding no items.
		confirmationState.value = Resource.success(
			TransactionConfirmation(mode = feeMode, transactionConfirmationItems = emptyList())
		)
	}

	/**
	 * The contact is the subscription name. Throws when no SubscriptionField exists.
	 */
	override val contactValue: String
		get() = requestFields.value?.firstOrNull { it is SubscriptionField }?.let {
			(it as SubscriptionField).subscription.name
		} ?: throw RuntimeException("Not found contact field")
}
