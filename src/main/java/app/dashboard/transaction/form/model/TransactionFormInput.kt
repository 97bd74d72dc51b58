package app.dashboard.transaction.form.model

import app.movemoney.model.Agent
import app.movemoney.model.Bank
import app.movemoney.model.Business
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant
import app.movemoney.model.TransactionField
import app.payment.config.MobileNetwork
import java.math.BigDecimal

/**
 * One row of the payment form as TransactionFormAdapter shows it; id is the row's position in the
 * form, through which edits are reported back (FormInputListener).
 */
sealed class TransactionFormInput(val id: Int) {

    /** The recipient's number; allowedChars are the characters it may hold. */
    class ContactInput(id: Int, val maxLength: Int, var contact: ContactField, val allowedChars: String = "+0123456789", val fallbackName: String = "") : TransactionFormInput(id)

    class BusinessInput(id: Int, val maxLength: Int, var value: Business) : TransactionFormInput(id) {
        val business: Business get() = value
    }

    class MerchantInput(id: Int, val maxLength: Int, var value: Merchant) : TransactionFormInput(id) {
        val merchant: Merchant get() = value
    }

    class ReferenceInput(id: Int, val maxLength: Int, var value: String) : TransactionFormInput(id)

    /** The amount; amounts are the preset amounts offered. */
    open class AmountInput(id: Int, val maxLength: Int, var amount: BigDecimal, val amounts: List<BigDecimal> = emptyList()) : TransactionFormInput(id)

    class AgentInput(id: Int, val maxLength: Int, var value: Agent) : TransactionFormInput(id) {
        val agent: Agent get() = value
    }

    class BankInput(id: Int, val maxLength: Int, var value: Bank) : TransactionFormInput(id) {
        val bank: Bank get() = value
    }

    class AccountNumberField(id: Int, val maxLength: Int, var value: String) : TransactionFormInput(id)

    class MeterNumberField(id: Int, val maxLength: Int, var value: String) : TransactionFormInput(id)

    class ControlNumberField(id: Int, val maxLength: Int, var value: String) : TransactionFormInput(id)

    class ReasonInput(id: Int, val reasons: List<Reason>, var selected: Reason) : TransactionFormInput(id) {
        data class Reason(val code: Int, val label: String)
    }

    class SubscriptionInput(id: Int, val maxLength: Int, val subscription: Business) : TransactionFormInput(id)

    /** The recipient's network among networks; hidden rows are not shown. */
    class NetworkInput(id: Int, val networks: List<MobileNetwork>, var selected: MobileNetwork?, val isVisible: Boolean = true) : TransactionFormInput(id)

    class TransactionIdInput(id: Int, val maxLength: Int, var receipt: TransactionField) : TransactionFormInput(id)

    class DescriptionInput(id: Int, val maxLength: Int, var value: String) : TransactionFormInput(id)

    class TotalAmountAndBalanceInput(id: Int, val amount: BigDecimal, val balance: BigDecimal?) : TransactionFormInput(id)

    /** The amount every recipient of a send-to-many gets unless given their own. */
    class DefaultAmountInput(id: Int, maxLength: Int, amount: BigDecimal, amounts: List<BigDecimal> = emptyList()) : AmountInput(id, maxLength, amount, amounts)

    /** One recipient's own amount in a send-to-many. */
    class IndividualAmountInput(id: Int, maxLength: Int, amount: BigDecimal, val contact: ContactField) : AmountInput(id, maxLength, amount)
}
