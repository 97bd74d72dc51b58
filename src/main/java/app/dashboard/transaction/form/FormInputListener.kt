package app.dashboard.transaction.form

import app.movemoney.model.Agent
import app.movemoney.model.Bank
import app.movemoney.model.Business
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant
import java.math.BigDecimal

/**
 * What the rows of the payment form report: each edit or pick names the row by its input's id
 * (its position in the form).
 */
interface FormInputListener {

    /**
     * What a row's button asks for. The order matters: BaseFormFragment switches on the ordinal.
     */
    enum class Action {
        PICK_CONTACT,
        PICK_BUSINESS,
        PICK_BANK,
        SCAN_QR,
        QR_ERROR
    }

    fun onPickRequested(id: Int, action: Action)

    fun onContactSelected(id: Int, contact: ContactField)

    fun onBusinessChanged(id: Int, business: Business)

    fun onMerchantChanged(id: Int, merchant: Merchant)

    fun onAgentChanged(id: Int, agent: Agent)

    fun onBankChanged(id: Int, bank: Bank)

    fun onAmountChanged(id: Int, amount: BigDecimal)

    /** A text row (reference, account, meter, control number, transaction id, description). */
    fun onTextChanged(id: Int, text: String)

    /** A choice row (reason, network): the index picked among its entries. */
    fun onItemPicked(id: Int, index: Int)
}
