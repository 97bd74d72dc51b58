package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.BusinessAddressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.BusinessValue
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.BillReferenceItem
import app.movemoney.model.PaymentItem.BusinessItem
import app.movemoney.model.PaymentItem.FeeAmount
import app.movemoney.model.PaymentItem.PartialAmount
import app.movemoney.model.PaymentItem.TotalAmount
import app.movemoney.model.RequestField.AmountField
import app.movemoney.model.RequestField.BillReferenceField
import app.movemoney.model.RequestField.BusinessField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.config3.NetworkFlavors
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.createActionRequestWithDefaults
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import app.util.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.request.RequestKind

class PayBusinessBill(val configSettings: ConfigSettings) : MoneyOperation(PaymentType.PAY_BUSINESS) {

	override val addressee: Addressee =
		BusinessAddressee()
	override val feeMode: AddresseeType = AddresseeType.BOTH
	override val destinationType: String = FeatureGate.menuOptions.destinationType()
	/**
	 * Chosen once at construction, so a later change to the withdrawal gate does not switch this
	 * command id.
	 */
	override val commandId: String = when {
		isOverdraftEnabled() -> FeatureGate.transactionTypes.overdraftCommandId()
		else -> FeatureGate.transactionTypes.defaultCommandId()
	}
	override val shortName: String = "PayBill"
	override val displayName: String = "PayBusiness"
	override val operationType = RequestKind.PAY_BILL

	private var receiverIdentifier: String = ""

	init {
		// Seeds the three fields with an empty business, empty reference and zero amount, so
		// requestFields is non-null from the start.
		initBusinessFields(BusinessValue(), "", BigDecimal(0))
	}

	override fun fillAddressees(details: Resource<TransactionDetails>) {
		val items: MutableList<PaymentItem> = mutableListOf()
		// Cleared on every fill and set again only by buildRequests from the confirmed
		// BusinessItem.
		receiverIdentifier = ""
		// Items come out in requestFields order. Any field type other than these three throws.
		requestFields.value?.forEach {
			when (it) {
				is BusinessField -> {
					// The name from the details response is passed first and the typed business
					// name second, as the fallback.
					val name = orDefaultString(details.data?.destinationName, it.business.name)
					(addressee as BusinessAddressee).setBusinessName(name)
					addressee.setShortCode(it.business.shortCode)
					items.add(BusinessItem(name, it.business.shortCode))
				}
				is BillReferenceField -> {
					items.add(BillReferenceItem(it.reference))
					(addressee as BusinessAddressee).setReference(it.reference)
				}
				is AmountField -> {
					val amount = it.amount
					items.add(PartialAmount(amount, currency))
					// Fees stay null when details carry no charges.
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
		// Uses the bill command id, not the overdraft or default commandId that buildRequest
		// sends.
		values.put("commandId", FeatureGate.transactionTypes.billCommandId())
		values.put("operationType", operationType.code)
		// Only amount, business and reference items write values. Fee and total items are ignored.
		// Without confirmation data, only the three header values are sent.
		confirmationData.value?.data?.transactionConfirmationItems?.forEach {
			when (it) {
				is PartialAmount -> {
					values.put("amount", it.amount.formatAmount())
					values.put("currency", it.currency)
				}
				is BusinessItem -> {
					values.put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
					values.put("receiverIdentifier", it.shortCode)
					receiverIdentifier = it.shortCode
				}
				is BillReferenceItem -> {
					values.put("BillReferenceNumber", it.reference)
					values.put("transactionParams", "{BillReferenceNumber: \"${it.reference}\"}")

				}
			}
		}

		val paymentId = confirmationData.value?.data?.paymentId
		val overdraftAmount = confirmationData.value?.data?.overdraftInformation?.overdraftAmount
		// Copied to a local so the null check below smart-casts it.
		val availableBalance = availableBalance
		// try overdraft first
		if (isOverdraftEnabled() && !paymentId.isNullOrEmpty() && availableBalance != null) {
			// also include overdraft amount if required
			overdraftAmount?.let {
				values.put("overdraftAmount", overdraftAmount.formatAmount())
			}
			values.put("paymentId", paymentId)
			values.put("availableBalance", availableBalance.formatAmount())
			return listOf(TransactionRequest(createActionRequestWithDefaults(ActionType.CUSTOMER_BILL_PAYMENT), values))
		}
		// normal pay bill flow
		return listOf(TransactionRequest(null, values))
	}

	override fun buildRequest(destination: String, paymentRequest: String?): TransactionRequest? {
		val contact = contactValue
		// A blank short code yields no request.
		if (contact.isBlank()) return null
		// The LsApp flavor sends BUY_GOODS instead of PAY_BILL.
		val operation = if (NetworkFlavors.isLsApp()) RequestKind.BUY_GOODS else operationType
		val values = ContentValues()
		values.put("requestId", generateRequestId())
		values.put("amount", amountText)
		values.put("currency", currency)
		values.put("destinationType", destinationType)
		values.put("destination", contact)
		values.put("commandId", commandId)
		values.put("operationType", operation.code)
		// Returns on the first bill reference field. The throw below runs only when none exists.
		requestFields.value?.forEach {
			when (it) {
				is BillReferenceField -> {
					values.put("billReferenceNumber", it.reference)
					values.put("overdraftEnabled", isOverdraftEnabled())
					return TransactionRequest(
						createActionRequestWithDefaults(ActionType.TRANSACTION_DETAILS),
						values
					)
				}
			}
		}
		throw RuntimeException("Not found bill reference number field")
	}

	override fun resetDetails() {
		requestFields.value?.forEach {
			when (it) {
				is BusinessField -> {
					it.setBusiness(BusinessValue())
				}
				is BillReferenceField -> {
					it.setReference("")
				}
				is AmountField -> {
					it.setAmount(BigDecimal(0))
				}
			}
		}
		// The fields are changed in place, so observers are notified explicitly.
		requestFields.notifyObserver()
		resetExtras()
	}

	override fun isOverdraftEnabled(): Boolean = FeatureGate.isWithdrawalEnabled()

	override fun isOverdraftAllowed(): Boolean = isOverdraftEnabled()

	/**
	 * Replaces the whole field list. Its order (business, reference, amount) sets the order of the
	 * confirmation items.
	 */
	fun initBusinessFields(business: BusinessValue, reference: String, amount: BigDecimal) {
		requestFields.value = listOfVarargs(
			BusinessField("business", maxLength = configSettings.maxContactLength, business = business),
			BillReferenceField("bill_Reference", maxLength = configSettings.maxReferenceLength, reference = reference),
			AmountField("pay_business_amount", maxLength = configSettings.maxAmountLength, amount = amount)
		)
	}

	/**
	 * The contact is the business short code. Throws when the list is null or holds no
	 * BusinessField.
	 */
	override val contactValue: String
		get() = requestFields.value?.firstOrNull { it is BusinessField }?.let{
				(it as BusinessField).business.shortCode
		} ?: throw RuntimeException("Not found contact field")
}
