package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.app.collections.CollectionUtils
import app.config2.AppConfig
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ContactField
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.ContactItem
import app.movemoney.model.PaymentItem.DescriptionItem
import app.movemoney.model.PaymentItem.PartialAmountItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.util.createActionRequestWithDefaults
import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.requests.RequestKind

/**
 * Request money operation: builds its form from a contact, an amount and a description field, and
 * reads the sender's name only when requests are built.
 */
class RequestMoneyOperation(
    configSettings: ConfigSettings,
    private val senderName: () -> String?
) : MoneyOperation(PaymentType.REQUEST_MONEY) {

    override val screenName = ScreenName.RequestMoney.name
    override val contactInfo = Addressee.ContactAddressee()
    override val contactType = AddresseeType.NONE
    override val identifierType = "MSISDN"
    override val defaultValue = ""
    override val requestName = "RequestMoney"
    override val requestType = RequestKind.UNDEFINED_REQUEST

    init {
        // The contact mask takes an optional "+" or "00" with 258, then 8 and eight more digits,
        // so "+258841234567", "00258841234567" and "841234567" all match.
        formState.p(
            listOfVarargs(
                RequestField.Contact(
                    formId = "movemoney_contact", //Arbitrary Id
                    isNotMultisim = false,
                    contactField = ContactField(),
                    contactMaxLength = configSettings.maxContactLength,
                    contactMask = "((\\+|00)?(258))?(8)\\d{8}"
                ),
                RequestField.Amount(
                    formId = "movemoney_amount", //Arbitrary Id
                    isNotMultisim = false,
                    maxAmount = configSettings.maxAmountLength,
                    amounts = FeatureGate.amountLimits.from,
                    maxAmountConfigValue = AppConfig.getIntValue("REQUEST_MONEY_MAX_AMOUNT")
                        .toBigDecimal(),
                    hintString = currency
                ),
                RequestField.Description(
                    formId = "movemoney_description", //Arbitrary Id
                    isNotMultisim = false,
                    descriptionMaxLength = AppConfig.getIntValue("REQUEST_MONEY_MAX_DESCRIPTION_LENGTH"),
                    description = ""
                )
            )
        )
    }

    /**
     * Copies the confirmed items into one request. A key is missing when its item is missing, so
     * "receiver" and "amount" appear only if the confirmation held them.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val contentValuesOne = ContentValues()

        // A new id is made on every call, so building twice gives two distinct requests.
        contentValuesOne.put(
            "requestId",
            CollectionUtils.generateRequestId()
        )

        (confirmationState.g() as Resource<TransactionConfirmation>?)
            ?.value
            ?.transactionConfirmationItems
            ?.forEach { item ->
                when (item) {
                    is ContactItem -> contentValuesOne.put(
                        "receiver",
                        item.msisdn
                    )
                    is PartialAmountItem -> contentValuesOne.put(
                        "amount",
                        formatAmount(item.amount)
                    )
                    is DescriptionItem -> {
                        // A blank description leaves the "description" key out rather than sending
                        // an empty value.
                        if (item.description.isNotBlank())
                            contentValuesOne.put(
                                "description",
                                item.description
                            )
                    }
                }
            }

        contentValuesOne.put(
            "currency",
            currency
        )
        // The supplier is called here, at build time, and may give null, which is stored as a null
        // value.
        contentValuesOne.put(
            "senderName",
            senderName()
        )

        return listOfSingle(
            TransactionRequest(
                createActionRequestWithDefaults(
                    ServiceRequest.RequestType.REQUEST_MONEY
                ),
                contentValuesOne
            )
        )
    }

    /**
     * Turns the form into confirmation items. Keys 1 to 3 give each item kind one slot, so a
     * second field of the same kind replaces the first. Any field type other than contact, amount
     * or description throws.
     */
    override fun populateDetails(details: Resource<TransactionDetails>) {
        val itemMap = hashMapOf<Int, PaymentItem>()
        (formState.g() as List<RequestField>?)?.forEach { requestField ->
            when (requestField) {
                is RequestField.Contact -> {
                    // With no usable name, the number is shown in its place.
                    contactInfo.contactName =
                        requestField.contactField.name.takeIf { it.isNotBlank() } ?: requestField.contactField.contactValue
                    contactInfo.msisdn = requestField.contactField.contactValue
                    // An unregistered flag maps to Unknown, never to a not-registered status.
                    contactInfo.registrationStatus = if (requestField.contactField.registered) RegistrationStatus.Registered else RegistrationStatus.Unknown

                    itemMap[1] =
                        ContactItem(contactInfo.contactName, contactInfo.msisdn, contactInfo.registrationStatus)
                }
                is RequestField.Amount -> {
                    itemMap[3] = PartialAmountItem(requestField.amounts, currency)
                }
                is RequestField.Description -> {
                    if (requestField.description.isNotBlank())
                        itemMap[2] = DescriptionItem(requestField.description)
                }
                else -> throw InvalidParameterException("Invalid parameter $requestField")
            }
        }
        // order by index
        showConfirmation(details, itemMap.entries.map { it.value })
    }

    override fun clearFields() {
        (formFieldsState.g()!! as List<RequestField>).forEach { requestField ->
            when (requestField) {
                is RequestField.Contact -> {
                    requestField.contactField = ContactField()
                }
                is RequestField.Amount -> {
                    requestField.maxAmount = BigDecimal(0)
                    requestField.hasMaxAmount = requestField.maxAmount != null
                }
            }
        }
        // The fields are changed in place, so observers must be told again to see the reset.
        formState.notifyObserver()

        resetTransactionState()
        resetAddressees()
    }

    /**
     * Throws when the form is unset or has no contact field, never returns empty.
     */
    override val contactValue: String
        get() {
            with(formState.g() as List<RequestField>?) {
                this?.let {
                    for (requestField in this) {
                        if (requestField is RequestField.Contact) {
                            return requestField.contactField.contactValue
                        }
                    }
                }
            }

            throw RuntimeException("Not found contact field")
        }

    /**
     * Requesting money has no search step.
     */
    override fun buildSearchRequest(destination: String, msisdn: String?) = null
}
