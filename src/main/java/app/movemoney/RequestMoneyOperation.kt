/*
 * Builds a request for money from another number. The init block fills formState with three
 * fields: contact, amount and description. populateItems turns the filled form into confirmation
 * items, and buildRequests turns those confirmation items into one REQUEST_MONEY service request.
 * Order matters: until populateItems has submitted a confirmation, buildRequests has only the id,
 * currency and sender name to send. resetDetails clears the contact and amount and drops the
 * confirmation, while contactMsisdn reads the number straight from the form.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.config2.AppConfig
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ContactField
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.ContactItem
import app.movemoney.model.PaymentItem.DescriptionItem
import app.movemoney.model.PaymentItem.PartialAmount
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.util.collection.CollectionUtils
import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.RequestKind

/**
 * senderName is a function rather than a value, so the name is read each time buildRequests runs,
 * and it may be null.
 */
class RequestMoneyOperation(
    configSettings: ConfigSettings,
    private val senderName: () -> String?
) : MoneyOperation(PaymentType.REQUEST_MONEY) {

    override val screenName = ScreenName.RequestMoney.name
    override val addressee = Addressee.ContactAddressee()
    override val contactMode = AddresseeType.NONE
    override val identifierType = "MSISDN"
    override val reference = ""
    override val actionName = "RequestMoney"
    override val requestKind = RequestKind.UNDEFINED_REQUEST

    init {
        // The fields are looked up by type, not by position, in populateItems, resetDetails and
        // contactMsisdn. For the amount cap, a configured maximum of 5000 becomes a BigDecimal cap
        // of 5000, while 0 or a negative value becomes null.
        formState.value = (
            listOfVarargs(
                RequestField.Contact(
                    name = "movemoney_contact", //Arbitrary Id
                    maxLength = configSettings.maxContactLength,
                    value = ContactField(),
                    regex = "((\\+|00)?(258))?(8)\\d{8}"
                ),
                RequestField.Amount(
                    name = "movemoney_amount", //Arbitrary Id
                    maxLength = configSettings.maxAmountLength,
                    amounts = FeatureGate.amountLimits.defaultAmounts,
                    // No limit when the configuration sets none.
                    explicitMax = AppConfig.getIntValue("REQUEST_MONEY_MAX_AMOUNT")
                        .toBigDecimal().takeIf { it.signum() > 0 }
                ),
                RequestField.Description(
                    name = "movemoney_description", //Arbitrary Id
                    maxLength = AppConfig.getIntValue("REQUEST_MONEY_MAX_DESCRIPTION_LENGTH"),
                    value = ""
                )
            )
        )
    }

    /**
     * Values come from the confirmation items, not from the form. A new requestId is generated on
     * every call, so building twice gives two different ids.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val contentValuesOne = ContentValues()

        contentValuesOne.put(
            "requestId",
            CollectionUtils.generateId()
        )

        // With no confirmation data the loop is skipped. Any item that is not a contact, amount or
        // description is ignored.
        confirmation.value
            ?.data
            ?.transactionConfirmationItems
            ?.forEach { item ->
                when (item) {
                    is ContactItem -> contentValuesOne.put(
                        "receiver",
                        item.msisdn
                    )
                    is PartialAmount -> contentValuesOne.put(
                        "amount",
                        formatAmount(item.amount)
                    )
                    is DescriptionItem -> {
                        // A blank description leaves the key out entirely rather than sending
                        // empty text.
                        if (item.description.isNotBlank())
                            contentValuesOne.put(
                                "description",
                                item.description
                            )
                    }
                    else -> {}
                }
            }

        contentValuesOne.put(
            "currency",
            currency
        )
        // The lambda is evaluated here, so a null sender name is stored as a null value under this
        // key.
        contentValuesOne.put(
            "senderName",
            senderName()
        )

        return listOfSingle(
            TransactionRequest(
                ServiceRequest.RequestType.REQUEST_MONEY,
                contentValuesOne
            )
        )
    }

    /**
     * details is not read here; it is passed unchanged to submitConfirmation along with the items
     * built from the form.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val itemMap = hashMapOf<Int, PaymentItem>()
        // Each field type writes one fixed key, so a second field of the same type would overwrite
        // the first. Any field type not handled below throws InvalidParameterException.
        formState.value?.forEach { requestField ->
            when (requestField) {
                is RequestField.Contact -> {
                    // If the contact has no name, the number doubles as the display name. For
                    // example, a name of "" and a value of "841234567" give a contactName of
                    // "841234567".
                    addressee.contactName =
                        requestField.contact.name.takeIf { it.isNotBlank() } ?: requestField.contact.value
                    addressee.msisdn = requestField.contact.value
                    // The form does not know whether the number is registered.
                    addressee.registrationStatus = RegistrationStatus.Unknown

                    itemMap[1] =
                        ContactItem(addressee.contactName, addressee.msisdn, addressee.registrationStatus)
                }
                is RequestField.Amount -> {
                    itemMap[3] = PartialAmount(requestField.amount, currency)
                }
                is RequestField.Description -> {
                    // For a blank description no item is added, so the confirmation holds only the
                    // contact and amount items.
                    if (requestField.description.isNotBlank())
                        itemMap[2] = DescriptionItem(requestField.description)
                }
                else -> throw InvalidParameterException("Invalid parameter $requestField")
            }
        }
        // order by index
        submitConfirmation(details, itemMap.entries.map { it.value })
    }

    override fun resetDetails() {
        // Only contact and amount are cleared; the description text is left as typed.
        formState.value!!.forEach { requestField ->
            when (requestField) {
                is RequestField.Contact -> {
                    requestField.value = ContactField()
                }
                is RequestField.Amount -> {
                    requestField.amount = BigDecimal(0)
                }
                else -> {}
            }
        }
        // The fields were changed in place, so observers are notified once after all the changes.
        formState.notifyObserver()

        // Dropping the confirmation means a later buildRequests finds no items until populateItems
        // runs again.
        clearConfirmation()
    }

    /**
     * Returns the number of the first contact field. It throws if the form is unset or has no
     * contact field.
     */
    override fun contactMsisdn(): String {
            with(formState.value) {
                this?.let {
                    for (requestField in this) {
                        if (requestField is RequestField.Contact) {
                            return requestField.contact.value
                        }
                    }
                }
            }

            throw RuntimeException("Not found contact field")
        }

    /**
     * Requesting money has no search step, so no search request is built.
     */
    override fun buildSearchRequest(destination: String, msisdn: String?) = null
}
