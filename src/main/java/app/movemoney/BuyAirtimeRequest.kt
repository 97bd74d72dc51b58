/*
 * Builds and runs the airtime top-up form. init fills formState with a contact field, an amount
 * field and, when bill pay is on, a network field. populateItems turns the filled fields and a
 * lookup result into confirmation items. buildRequests then reads those items back from
 * confirmation to build one top-up request, so populateItems must run first. The user's own number
 * in msisdn decides through isSelfNumber whether the purchase is a self top-up, which skips the
 * lookup and picks a different command id; selectedNetwork is written while populating and read
 * while building requests.
 */
package app.movemoney

import android.content.ContentValues
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.ContactAddressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ContactField
import app.movemoney.model.NetworkValue
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config.MobileNetwork
import app.payment.config2.FeatureGate
import app.settings2.AppSettings
import app.util.listOfVarargs
import app.util.listOfSingle
import app.util.orDefault
import app.util.notifyObserver
import app.msisdn2.MsisdnUtils
import app.service.ServiceRequest
import app.payment.menu.PaymentType
import app.util.collection.CollectionUtils
import sms.session.RequestKind
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

class BuyAirtimeRequest(
    configSettings: ConfigSettings, msisdn: String,
    hasEmptyContact: Boolean,
    networkLibStorageManager: AppSettings
) : MoneyOperation(PaymentType.TOP_UP) {
    /**
     * Set once in init from networkLibStorageManager and used to fetch the allowed networks, both
     * for the form's network field and for isUnsupportedNetwork.
     */
    private val storageManager: AppSettings

    /**
     * populateItems casts this to ContactAddressee and fills its name, number and registration
     * status in place.
     */
    override val addressee: Addressee? = ContactAddressee()
    override val contactMode: AddresseeType = AddresseeType.CNS_ONS
    override val identifierType = "MSISDN"
    override val transactionType: String = FeatureGate.transactionTypes.buyAirtimeLabel()
    override val screenName = "BuyAirtime"
    override val actionName = "AirtimeSingleTopUp"
    private val useEmptyContact: Boolean
    override val requestKind: RequestKind = RequestKind.BUY_AIRTIME

    override fun contactMsisdn(): String {
        // Throws when the form has no Contact. Callers rely on init always adding one.
        return formState.value?.find { it is RequestField.Contact }?.let {
            it as RequestField.Contact? }
            ?.contact?.value ?: throw RuntimeException("Not found contact field")
    }


    /**
     * The user's own number, blanked in init when hasEmptyContact is true. It prefills the contact
     * field on init and on reset, and isSelfNumber compares every contact against it.
     */
    private var msisdn: String = msisdn
    /**
     * Empty until populateItems runs. It is set from the lookup result, from the self top-up
     * default or from a picked Network field, and buildRequests turns it into receiverNetwork.
     */
    private var selectedNetwork: String = ""

    init {
        this.storageManager = networkLibStorageManager
        if (hasEmptyContact) {
            this.msisdn = ""
        }
        useEmptyContact = hasEmptyContact
        // populateItems walks the fields in this order, so confirmation items come out in it:
        // contact, amount, then network.
        formState.value =
            listOfVarargs(
                RequestField.Contact(
                    "airtime_contact",
                    maxLength = configSettings.maxContactLength,
                    value = ContactField(this.msisdn, ""),
                    regex = "((\\+|00)?(258))?(8)\\d{8}"
                ),
                RequestField.Amount(
                    "airtime_amount",
                    maxLength = configSettings.maxAmountLength,
                    amounts = FeatureGate.amountLimits.microAmounts
                ),
                if (FeatureGate.isBillPayEnabled) {
                    // filterNotNull drops the null branch, so with bill pay off the form
                    // holds only contact and amount.
                    RequestField.Network(
                        "movemoney_network",
                        maxLength = 0,
                        networks = allowedNetworks(storageManager),
                    )
                } else null
            ).filterNotNull()
    }

    /**
     * Puts every field back to its starting value: the contact shows msisdn again, the amount is
     * zero and any network pick is dropped. Fields are changed in place, so notifyObserver is
     * needed for observers to see the change. clearConfirmation then discards items built from the
     * old values.
     */
    override fun resetDetails() {
        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.Contact -> {
                        it.value = ContactField(msisdn)
                    }
                    is RequestField.Amount -> {
                        it.amount = BigDecimal.ZERO
                    }
                    is RequestField.Network -> {
                        it.selected = false
                        it.value = NetworkValue()
                    }
                    else -> {}
                }
            }
        }
        formState.notifyObserver()
        clearConfirmation()
    }

    fun isTopUpEnabled(): Boolean {
        return FeatureGate.isVoucherEnabled
    }

    fun isAirtimeEnabled(): Boolean {
        return FeatureGate.isAtmVoucherEnabled
    }

    /**
     * True when either the airtime gate or the ATM voucher gate is on.
     */
    override fun isFeatureEnabled(): Boolean {
        return FeatureGate.isAirtimeEnabled || FeatureGate.isAtmVoucherEnabled
    }

    /**
     * A name counts as supported only when some allowed network has exactly that name. The list is
     * fetched anew on each call, and with an empty list every name is unsupported.
     */
    override fun isUnsupportedNetwork(networkName: String): Boolean {
        val networks = allowedNetworks(storageManager)
        return !networks.any { it.name == networkName }
    }

    /**
     * A form with no Contact field, or no form at all, is reported as valid.
     */
    fun isContactInvalid(): Boolean {
        formState.value?.forEach { requestField ->
            if (requestField is RequestField.Contact) {
                // Only the first Contact is checked. When validation is switched off, any
                // value passes.
                return FeatureGate.isValidationEnabled &&
                    !MsisdnUtils.isValidMsisdn(requestField.contact.value)
            }
        }

        return false
    }

    /**
     * Decided by the first Contact field only; a form without one is never a self top-up.
     */
    fun isSelfContact(): Boolean {
        formState.value?.forEach { requestField ->
            if (requestField is RequestField.Contact) {
                return isSelfNumber(requestField.contact.value)
            }
        }

        return false
    }

    /**
     * Walks the fields in form order and builds one confirmation item per field, plus network
     * items, then passes them with the lookup result to submitConfirmation. Any field type other
     * than contact, amount or network throws InvalidParameterException. paymentItems is a var
     * because appendItem returns the list to carry on with.
     */
    override fun populateItems(result: Resource<TransactionDetails>) {
        var paymentItems = mutableListOf<PaymentItem>()

        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.Contact -> {
                        // Changes the shared addressee in place, so other readers of addressee see
                        // the name and status from this lookup.
                        val contact = addressee as ContactAddressee
                        contact.contactName = result.data?.destinationName.orEmpty()
                        contact.msisdn = it.contact.value
                        contact.registrationStatus = RegistrationStatus.resolve(result.data?.destinationName)
                        paymentItems.add(
                            PaymentItem.ContactItem(
                                name = contact.contactName,
                                msisdn = contact.msisdn,
                                registrationStatus = contact.registrationStatus
                            )
                        )
                        // The lookup's network, passed through orDefault, is stored first.
                        // resolveRecipient, called next, replaces it with VODACOM's name for a
                        // self top-up.
                        if (FeatureGate.isAirtimeEnabled && FeatureGate.isBillPayEnabled) {
                            selectedNetwork = result.data?.network.orDefault()
                            paymentItems.add(
                                PaymentItem.NetworkItem(resolveRecipient(result))
                            )
                        }
                    }
                    is RequestField.Amount -> {
                        paymentItems.add(
                            PaymentItem.TotalAmount(
                                amount = it.amount,
                                currency = currency
                            )
                        )
                    }
                    is RequestField.Network -> {
                        // On a Network field, selected marks that a network was picked. resetDetails
                        // sets it to false, so a cleared form adds no network item.
                        if (it.selected) {
                            // Overrides any network the contact branch stored, because the Network
                            // field comes after the contact in the form.
                            selectedNetwork = it.value.networkName
                            paymentItems = appendItem(selectedNetwork, paymentItems, null)
                            paymentItems.add(PaymentItem.NetworkItem(Resource.KnownValue(MobileNetwork.getDescriptionByName(selectedNetwork))))
                        }
                    }
                    else -> throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }


        submitConfirmation(result, paymentItems)
    }

    private fun resolveRecipient(result: Resource<TransactionDetails>): Resource<String> {
        // A self top-up always reports the VODACOM network and records its name as the selected
        // network, without consulting the result.
        return if (isSelfNumber(contactMsisdn())) {
            this.selectedNetwork = MobileNetwork.VODACOM.name
            Resource.KnownValue(MobileNetwork.VODACOM.description)
        } else {
            // Other numbers take the network item from the lookup through getPendingItems.
            getPendingItems(result)
        }
    }

    /**
     * The number comes from the form's contact field, not from the arguments. A self top-up
     * returns null, so no lookup is sent for the user's own number.
     */
    override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? {
        val number: String = contactMsisdn()
        val isSelfNumber = isSelfNumber(number)
        val commandId = if (isSelfNumber) FeatureGate.transactionTypes.buyAirtimeLabel2() else FeatureGate.transactionTypes.buyAirtimeLabel()
        if (isSelfNumber) {
            return null
        }
        // Each lookup gets a fresh requestId from generateId. The amount is read through amount()
        // and formatted as in buildRequests.
        val values = ContentValues()
        values.put("requestId", CollectionUtils.generateId())
        values.put("amount", formatAmount(amount()))
        values.put("destinationType", identifierType)
        values.put("destination", number)
        values.put("commandId", commandId)
        values.put("operationType", requestKind.code)
        // Waits for its answer under the request's id (see onDetailsResult).
        transactionDetails[number] = TransactionDetails(requestId = values.getAsString("requestId"))
        return TransactionRequest(
            actionRequest = ServiceRequest.RequestType.TRANSACTION_DETAILS,
            values = values
        )
    }

    /**
     * Builds exactly one request from the confirmation items rather than the form, so it carries
     * what the user confirmed. Each item kind writes its own keys into the shared values. If
     * confirmation holds no data, the request carries only requestId and operationType.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val defaults = ContentValues()
        defaults.put("requestId", CollectionUtils.generateId())
        defaults.put("operationType", requestKind.code)
        confirmation.value?.data?.transactionConfirmationItems?.forEach { paymentItem ->
            when (paymentItem) {
                is PaymentItem.TotalAmount -> defaults.apply {
                    put(
                        "amount",
                        formatAmount(paymentItem.amount)
                    )
                    put(
                        "currency",
                        paymentItem.currency
                    )
                }
                is PaymentItem.ContactItem -> {

                    defaults.apply {
                        put(
                            "receiver",
                            paymentItem.msisdn
                        )
                        put(
                            "receiverIdentifierType",
                            FeatureGate.menuOptions.receiverIdentifierType()
                        )
                        put(
                            "receiverIdentifier",
                            FeatureGate.merchantCodes.airtimeCode()
                        )
                        // The number is normalized and wrapped in braces, giving text of the form
                        // {RechargedMSISDN: <normalized number>}.
                        put(
                            "transactionParams",
                            "{RechargedMSISDN: " + MsisdnUtils.normalizeMsisdn(
                                paymentItem.msisdn
                            ) + "}"
                        )
                    }



                    // The command id follows the confirmed number, matching the choice made in
                    // buildSearchRequest.
                    if (isSelfNumber(paymentItem.msisdn)) {
                        defaults.put("commandId", FeatureGate.transactionTypes.buyAirtimeLabel2())
                    } else {
                        defaults.put("commandId", FeatureGate.transactionTypes.buyAirtimeLabel())
                    }
                }
                is PaymentItem.NetworkItem -> MobileNetwork.getDescriptionByName(selectedNetwork).takeIf { it.isNotBlank() }?.let {
                    defaults.put(
                        "receiverNetwork",
                        it
                    )
                }
                else -> {}
            }
        }


        return listOfSingle(TransactionRequest(values = defaults))
    }

    /**
     * A null contact is compared as an empty string.
     */
    fun isSelfNumber(contactNumber: String?): Boolean {
        return MsisdnUtils.isSameMsisdn(contactNumber.orEmpty(), msisdn)
    }

}
