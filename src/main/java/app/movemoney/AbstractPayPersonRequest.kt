/*
 * Holds the shared state and form logic for paying a person: a contact field, an amount field and,
 * when the bill-pay gate is on, a network field. The constructor picks the transaction type label
 * once, and the init block builds the form through setupFields. populateItems turns a fetched
 * TransactionDetails resource and the current field values into confirmation items. Along the way
 * it updates the addressee, selectedNetwork and feeIncluded, then passes the items to
 * submitConfirmation. resetDetails clears the fields and the confirmation, and subclasses read the
 * confirmation items and selectedNetwork when they build their requests.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.logging.Logger
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.ContactField
import app.movemoney.model.NetworkValue
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.payment.config.MobileNetwork
import app.payment.config.NetworkFilters
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.settings2.AppSettings
import app.util.injectLogger
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import sms.session.RequestKind
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * Base for the pay-person flows: recipient contact, amount and, when enabled,
 * the recipient's network.
 */
abstract class AbstractPayPersonRequest(
    isCustomer: Boolean = false,
    val configSettings: ConfigSettings,
    val contactProvider: AppSettings? = null,
) : MoneyOperation(PaymentType.PAY_PERSON) {

    override val addressee: Addressee = Addressee.ContactAddressee()
    override val contactMode = AddresseeType.BOTH
    override val identifierType: String = "MSISDN"
    /**
     * The label is evaluated once, at construction, so later gate changes do not alter it.
     * Customers get the free send label; otherwise the withdrawal gate picks between the two
     * charge labels.
     */
    override val transactionType: String = if (isCustomer) {
        FeatureGate.transactionTypes.sendMoneyFreeLabel()
    } else {
        if (isCustomerFeatureActive()) {
            FeatureGate.transactionTypes.payPersonChargesOtherLabel()
        } else {
            FeatureGate.transactionTypes.payPersonChargesLabel()
        }
    }
    override val screenName: String = ScreenName.PayPerson.name
    override val actionName: String = ActionType.PayPerson.name
    override val requestKind = RequestKind.PAY_PERSON
    val feeEnabled = FeatureGate.isSendMoneyEnabled
    /**
     * Callers set this before populateItems, which copies it into the fee items and the total and
     * then resets it to false.
     */
    var feeIncluded: Boolean = false
    /**
     * Holds either a network description or a network name, depending on which code wrote it last.
     * The Contact branch of populateItems stores a description, while the Network branch and
     * putReceiverNetwork store the field's networkName.
     */
    var selectedNetwork: String = ""
    val logger: Logger by injectLogger()

    /**
     * Runs after the property initializers above, so the form starts with an empty contact and a
     * zero amount.
     */
    init {
        setupFields(ContactField(), BigDecimal.ZERO)
    }

    override fun isContactPickerEnabled() =
        FeatureGate.isPayPersonContactPickerEnabled()

    override fun isFeatureEnabled(): Boolean {
        return FeatureGate.isAtmVoucherEnabled
    }

    // True when the given network name is not among the allowed networks.
    override fun isUnsupportedNetwork(networkName: String): Boolean {

        // A linear scan by exact name; an empty allowed list makes every network unsupported.
        val listNetworks = allowedNetworks(contactProvider)

        listNetworks.forEach {
            if (it.name == networkName) {
                return false
            }
        }
        return true
    }

    override fun hasMatchingDescription(): Boolean {

        // Compares each description in NetworkFilters.allNetworks, not allowedNetworks, with
        // selectedNetwork, and returns false when none matches.
        val allNetworks = NetworkFilters.allNetworks

        allNetworks.forEach {
            if (it.description == selectedNetwork) {
                return true
            }
        }
        return false
    }


    override fun populateItems(resource: Resource<TransactionDetails>) {
        // Declared as var because the Network branch replaces the list with whatever appendItem
        // returns.
        var listPaymentItem = listOf<PaymentItem>().toMutableList()
        // Items are appended in field order, so the confirmation list follows displayedFields; the
        // !! throws if displayedFields has no value yet.
        for (field in displayedFields.value!!) {
            when (field) {

                is RequestField.Contact -> {

                    // Fills the shared addressee from the response. The name falls back to blank,
                    // the msisdn comes from the form, and the registration status is resolved from
                    // the destination name, which may be null.
                    with(addressee as Addressee.ContactAddressee) {
                        contactName = resource.data?.destinationName ?: ""
                        msisdn = field.contact.value
                        val param = resource.data?.destinationName
                        registrationStatus =
                            Addressee.RegistrationStatus.resolve(param)
                    }

                    with(addressee as Addressee.ContactAddressee) {
                        val itemComponent = PaymentItem.ContactItem(
                            name = contactName,
                            msisdn = msisdn,
                            registrationStatus = registrationStatus,
                        )
                        listPaymentItem.add(itemComponent)
                    }

                    // Both the network item and selectedNetwork come from the response's network
                    // name, which is converted to its description.
                    if (FeatureGate.isBillPayEnabled) {
                        val itemComponent = PaymentItem.NetworkItem(
                            network = getPendingItems(resource),
                        )
                        listPaymentItem.add(itemComponent)
                        selectedNetwork = MobileNetwork.getDescriptionByName(
                            resource.data?.network.orEmpty()
                        )
                    }
                }


                is RequestField.Amount -> {
                    var amount = field.amount
                    val itemComponent = PaymentItem.PartialAmount(
                        amount = amount,
                        currency = currency,
                    )
                    listPaymentItem.add(itemComponent)

                    val charges = resource.data?.charges?.toBigDecimalOrNull()
                    listPaymentItem.add(
                        PaymentItem.FeeAmount(
                            charges,
                            currency
                        )
                    )
                    // Reads selectedNetwork as it stands at this point, so the result depends on
                    // whether a Contact or Network field earlier in this loop has already set it.
                    if (feeEnabled && isWithinLimit(resource, selectedNetwork)) {
                        listPaymentItem.add(
                            PaymentItem.WithdrawFeeAmount(
                                resource.data?.withdrawFee?.value?.toBigDecimalOrNull(),
                                currency,
                                payFee = feeIncluded
                            )
                        )
                    }
                    amount = field.amount
                    // The total is built in two steps: addAmounts of amount and charges, then,
                    // only when feeIncluded and feeEnabled both hold, addAmounts of that result
                    // and the withdrawal fee. This fee condition does not consult isWithinLimit,
                    // unlike the fee item above.
                    var total = addAmounts(
                        amount,
                        resource.data?.charges?.toBigDecimalOrNull()
                    )
                    val initFee = resource.data?.withdrawFee?.value?.toBigDecimalOrNull()
                    if (feeIncluded && feeEnabled) {
                        total = addAmounts(
                            total,
                            initFee
                        )
                    }
                    val totalItem = PaymentItem.TotalAmount(
                        total,
                        currency,
                        null,
                    )
                    listPaymentItem.add(totalItem)
                }

                is RequestField.Network -> {
                    // Unselected network fields add nothing. For a selected field, selectedNetwork
                    // becomes its networkName, and a withdrawal fee item is built only when
                    // isWithinLimit passes; otherwise appendItem receives null.
                    if (field.selected) {
                        val networkName = field.value.networkName
                        selectedNetwork = networkName
                        var feeItem: PaymentItem.WithdrawFeeAmount? = null
                        if (isWithinLimit(resource, networkName)) {
                            feeItem = PaymentItem.WithdrawFeeAmount(
                                amount = resource.data?.withdrawFee?.value?.toBigDecimalOrNull(),
                                currency = currency,
                                payFee = feeIncluded
                            )
                        }
                        listPaymentItem = appendItem(
                            networkName,
                            listPaymentItem,
                            feeItem
                        )
                    }
                }

                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }

        // The reset happens after the items have captured payFee, so an included-fee choice
        // applies to this one confirmation only.
        feeIncluded = false
        submitConfirmation(resource, listPaymentItem)
    }

    override fun resetDetails() {

        // Clears each field in place, then notifies formState observers once, drops the
        // confirmation and recomputes whether submit is allowed.
        for (field in displayedFields.value!!) {
            when (field) {

                is RequestField.Contact -> {

                    field.setValue(value = ContactField())
                }

                is RequestField.Amount -> {
                    //TODO: in the future definitely worry about aligning this value
                    // so hasValue is controlled by RequestField.Amount
                    field.setValue(value = BigDecimal.ZERO)
                    field.hasValue = field.value != null
                }

                is RequestField.Network -> {
                    // With selected false, putReceiverNetwork finds no network and adds no
                    // receiverNetwork.
                    field.selected = false
                    field.setValue(value = NetworkValue())
                }

                else -> {}
            }
        }
        formState.notifyObserver()
        clearConfirmation()
        updateSubmitState()
    }

    override fun putReceiverNetwork(values: ContentValues) {
        // Takes the first selected Network field in formState, falling back to a blank name, and
        // also overwrites selectedNetwork with it. Only a non-blank name adds receiverNetwork,
        // converted through getNameByDescription.
        val networkName = formState.value
            ?.filterIsInstance<RequestField.Network>()
            ?.firstOrNull { it.selected }?.value?.networkName ?: ""
        selectedNetwork = networkName

        if (networkName.isNotBlank()) values.put(
            "receiverNetwork",
            MobileNetwork.getNameByDescription(selectedNetwork)
        )
    }

    /**
     * The constructor calls this while choosing transactionType; because it is final, no subclass
     * can change that choice.
     */
    final override fun isCustomerFeatureActive(): Boolean {
        return FeatureGate.isWithdrawalEnabled
    }

    override fun canChangeMode() = FeatureGate.isAtmVoucherEnabled || isCustomerFeatureActive()

    /**
     * Replaces the whole form: Contact first, then Amount, then Network only when the bill-pay
     * gate is on, with the null entry dropped by filterNotNull. The contact pattern accepts an
     * optional group of an optional + or 00 followed by 258, then 8 and eight more digits.
     */
    fun setupFields(contact: ContactField, amount: BigDecimal) {
        formState.value = (
            arrayOf(
                RequestField.Contact(
                    "movemoney_contact",
                    maxLength = configSettings.maxContactLength,
                    value = contact,
                    regex = "((\\+|00)?(258))?(8)\\d{8}",
                ),
                RequestField.Amount(
                    "movemoney_amount",
                    maxLength = configSettings.maxAmountLength,
                    amounts = FeatureGate.amountLimits.defaultAmounts,
                    value = amount,
                ),
                if (FeatureGate.isBillPayEnabled) {
                    // The network choices come from allowedNetworks with the same contactProvider
                    // that isUnsupportedNetwork uses.
                    RequestField.Network(
                        "movemoney_network",
                        maxLength = 0,
                        networks = allowedNetworks(contactProvider),
                    )
                } else null,
            ).filterNotNull()
        )
    }

    override fun contactMsisdn(): String {
        // Returns the value of the first Contact field; it throws when formState is null or holds
        // no Contact field.
        formState.value?.forEach { field ->
            if (field is RequestField.Contact) {
                return field.contact.value
            }
        }
        throw RuntimeException("Not found contact field")
    }

}
