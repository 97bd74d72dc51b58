/*
 * Runs a business bill payment from a form of three fields: business, bill reference and amount.
 * buildSearchRequest sends a details lookup for the business short code. populateItems merges the
 * returned details with the form into confirmation items and submits them. buildRequests reads
 * those confirmed items back into the final payment request. When the withdrawal flag is on, the
 * confirmation has a payment id and a balance is known, the request goes out as a customer bill
 * payment with overdraft data; otherwise it goes out with no request type.
 */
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
import app.movemoney.model.RequestField.Amount as AmountField
import app.movemoney.model.RequestField.BillReference as BillReferenceField
import app.movemoney.model.RequestField.Business as BusinessField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.config3.NetworkFlavors
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.util.collection.CollectionUtils
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.RequestKind

class PayBusinessBill(val configSettings: ConfigSettings) : MoneyOperation(PaymentType.PAY_BUSINESS) {

	override val addressee: Addressee =
		BusinessAddressee()
	override val contactMode: AddresseeType = AddresseeType.BOTH
	override val identifierType: String = FeatureGate.menuOptions.recipientType()
	/**
	 * Evaluated once, when the object is built, so a later change to the withdrawal flag does not
	 * switch this label.
	 */
	override val transactionType: String = when {
		isCustomerFeatureActive() -> FeatureGate.transactionTypes.payBillValidationLabel()
		else -> FeatureGate.transactionTypes.payBillSeventhLabel()
	}
	override val actionName: String = "PayBill"
	override val screenName: String = "PayBusiness"
	override val requestKind = RequestKind.PAY_BILL

	/**
	 * Cleared on every populateItems and refilled from the confirmed business short code in
	 * buildRequests.
	 */
	private var receiverIdentifier: String = ""

	init {
		// Starts with an empty business, a blank reference and a zero amount; callers can run
		// initBusinessFields again to prefill the form.
		initBusinessFields(BusinessValue(), "", BigDecimal(0))
	}

	override fun populateItems(details: Resource<TransactionDetails>) {
		val items: MutableList<PaymentItem> = mutableListOf()
		receiverIdentifier = ""
		// Items follow the order of the form fields (business, reference, amount), and any other
		// field type aborts with InvalidParameterException.
		formState.value?.forEach {
			when (it) {
				is BusinessField -> {
					val name = orDefaultString(details.data?.destinationName, it.business.name)
					(addressee as BusinessAddressee).businessName = name
					addressee.shortCode = it.business.shortCode
					items.add(BusinessItem(name, it.business.shortCode))
				}
				is BillReferenceField -> {
					items.add(BillReferenceItem(it.reference))
					(addressee as BusinessAddressee).reference = it.reference
				}
				is AmountField -> {
					val amount = it.amount
					items.add(PartialAmount(amount, currency))
					// Charges arrive as text and are parsed again for the total below, so missing
					// or non-numeric charges give a null fee and a null charge to addAmounts.
					val fees = details.data?.charges?.toBigDecimalOrNull()
					items.add(FeeAmount(fees, currency))
					val totalAmount = addAmounts(amount, details.data?.charges?.toBigDecimalOrNull())
					items.add(TotalAmount(totalAmount, currency, null))
				}
				else -> throw InvalidParameterException("Invalid parameter $it")
			}
		}
		// buildRequests later reads these items back out of the confirmation, so anything left out
		// here never reaches the request.
		submitConfirmation(details, items)
	}

	override fun buildRequests(): List<TransactionRequest> {
		val values = ContentValues()
		values.put("requestId", CollectionUtils.generateId())
		values.put("commandId", FeatureGate.transactionTypes.payBillEighthLabel())
		values.put("operationType", requestKind.code)
		// Builds from the confirmed items rather than the form, so the request carries what the
		// user saw; fee and total items are skipped.
		confirmation.value?.data?.transactionConfirmationItems?.forEach {
			when (it) {
				is PartialAmount -> {
					values.put("amount", formatAmount(it.amount))
					values.put("currency", it.currency)
				}
				is BusinessItem -> {
					values.put("receiverIdentifierType", identifierType)
					values.put("receiverIdentifier", it.shortCode)
					receiverIdentifier = it.shortCode
				}
				is BillReferenceItem -> {
					values.put("BillReferenceNumber", it.reference)
					// The reference is sent twice: as its own key and embedded in a hand-built
					// transactionParams string.
					values.put("transactionParams", "{BillReferenceNumber: \"${it.reference}\"}")

				}
				else -> {}
			}
		}

		val paymentId = confirmation.value?.data?.paymentId
		val overdraftAmount = confirmation.value?.data?.overdraftInformation?.overdraftAmount
		// Copied to a local so the null check and the formatting below see the same value.
		val availableBalance = balance
		// try overdraft first
		if (isCustomerFeatureActive() && !paymentId.isNullOrEmpty() && availableBalance != null) {
			// also include overdraft amount if required
			overdraftAmount?.let {
				values.put("overdraftAmount", formatAmount(overdraftAmount))
			}
			// Reached only with the flag on, a non-empty payment id and a non-null balance;
			// overdraftAmount is added only when the confirmation carries one.
			values.put("paymentId", paymentId)
			values.put("availableBalance", formatAmount(availableBalance))
			return listOf(TransactionRequest(ServiceRequest.RequestType.CUSTOMER_BILL_PAYMENT, values))
		}
		// normal pay bill flow
		return listOf(TransactionRequest(null, values))
	}

	/**
	 * Returns null when the business short code is blank, and throws when the form has no bill
	 * reference field.
	 */
	override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? {
		val contact = contactMsisdn()
		if (contact.isBlank()) return null
		// The LS app flavour reports the BUY_GOODS operation code for this lookup.
		val operation = if (NetworkFlavors.isLsApp()) RequestKind.BUY_GOODS else requestKind
		val values = ContentValues()
		values.put("requestId", CollectionUtils.generateId())
		values.put("amount", formatAmount(amount()))
		values.put("currency", currency)
		values.put("destinationType", identifierType)
		values.put("destination", contact)
		values.put("commandId", transactionType)
		values.put("operationType", operation.code)
		formState.value?.forEach {
			when (it) {
				is BillReferenceField -> {
					values.put("billReferenceNumber", it.reference)
					values.put("overdraftEnabled", isCustomerFeatureActive())
					// Waits for its answer under the request's id (see onDetailsResult).
					transactionDetails[contact] = TransactionDetails(requestId = values.getAsString("requestId"))
					// Returns at the first bill reference field, so the throw below runs only when
					// the form lacks one.
					return TransactionRequest(
						ServiceRequest.RequestType.TRANSACTION_DETAILS,
						values
					)
				}
				else -> {}
			}
		}
		throw RuntimeException("Not found bill reference number field")
	}

	override fun resetDetails() {
		formState.value?.forEach {
			when (it) {
				is BusinessField -> {
					it.value = BusinessValue()
				}
				is BillReferenceField -> {
					it.value = ""
				}
				is AmountField -> {
					it.amount = BigDecimal(0)
				}
				else -> {}
			}
		}
		// The fields are changed in place and the list reference stays the same, so observers must
		// be notified explicitly.
		formState.notifyObserver()
		clearConfirmation()
	}

	override fun isCustomerFeatureActive(): Boolean = FeatureGate.isWithdrawalEnabled

	override fun canChangeMode(): Boolean = isCustomerFeatureActive()

	fun initBusinessFields(business: BusinessValue, reference: String, amount: BigDecimal) {
		// Replaces the whole field list, with each field's maximum length taken from the
		// configuration settings.
		formState.value = listOfVarargs(
			BusinessField("business", maxLength = configSettings.maxContactLength, value = business),
			BillReferenceField("bill_Reference", maxLength = configSettings.maxReferenceLength, value = reference),
			AmountField("pay_business_amount", maxLength = configSettings.maxAmountLength, value = amount)
		)
	}

	/**
	 * Uses the first BusinessField's short code; an empty form or one with no business field
	 * throws.
	 */
	override fun contactMsisdn(): String =
		formState.value?.firstOrNull { it is BusinessField }?.let{
				(it as BusinessField).business.shortCode
		} ?: throw RuntimeException("Not found contact field")
}
