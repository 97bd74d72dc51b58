package app.ui.confirmation.holders

import android.view.View
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.model.TransactionFormInput.AccountNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.ContactInput
import app.dashboard.transaction.form.model.TransactionFormInput.ControlNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.MerchantInput
import app.dashboard.transaction.form.model.TransactionFormInput.MeterNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.ReferenceInput
import app.dashboard.transaction.form.model.TransactionFormInput.SubscriptionInput
import app.dashboard.transaction.form.model.TransactionFormInput.TransactionIdInput
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant
import app.movemoney.model.TransactionField
import app.miniapp.service.ContactManager
import org.koin.java.KoinJavaComponent

/** The recipient's number; result code 3 (edit the contact) marks it as wrong. */
class ContactInputHolder(view: View, listener: FormInputListener, getResultCode: () -> Int) :
    TextRowHolder(view, listener, getResultCode, 3) {
    lateinit var currentData: ContactInput

    /** The name of the contact with number msisdn, or fallbackName when there is none. */
    fun resolveName(msisdn: String, fallbackName: String): String {
        val digits = msisdn.filter { it.isDigit() }.takeLast(9)
        if (digits.length < 9) return fallbackName
        val contacts = KoinJavaComponent.get(ContactManager::class.java).contactsCache[0]?.contacts.orEmpty()
        return contacts.firstOrNull { it.msisdn.orEmpty().filter { c -> c.isDigit() }.endsWith(digits) }?.label ?: fallbackName
    }

    override fun onTextChanged(content: String) {
        if (content == currentData.contact.value) return
        val contact = ContactField(content, resolveName(content, ""), false)
        currentData.contact = contact
        labelView.text = contact.name
        listener.onContactSelected(currentData.id, contact)
        refreshErrorState()
    }
}

class MerchantInputHolder(view: View, listener: FormInputListener, getResultCode: () -> Int) :
    TextRowHolder(view, listener, getResultCode, 3) {
    lateinit var currentData: MerchantInput

    override fun onTextChanged(content: String) {
        if (content == currentData.value.tillNumber) return
        currentData.value = Merchant(tillNumber = content)
        listener.onMerchantChanged(currentData.id, currentData.value)
        refreshErrorState()
    }
}

class ReferenceInputHolder(view: View, listener: FormInputListener) : TextRowHolder(view, listener) {
    lateinit var currentData: ReferenceInput

    override fun onTextChanged(content: String) {
        currentData.value = content
        listener.onTextChanged(currentData.id, content)
    }
}

class AccountNumberInputHolder(view: View, listener: FormInputListener) : TextRowHolder(view, listener) {
    lateinit var currentData: AccountNumberField

    override fun onTextChanged(content: String) {
        currentData.value = content
        listener.onTextChanged(currentData.id, content)
    }
}

class MeterNumberInputHolder(view: View, listener: FormInputListener) : TextRowHolder(view, listener) {
    lateinit var currentData: MeterNumberField

    override fun onTextChanged(content: String) {
        currentData.value = content
        listener.onTextChanged(currentData.id, content)
    }
}

class ControlNumberInputHolder(view: View, listener: FormInputListener) : TextRowHolder(view, listener) {
    lateinit var currentData: ControlNumberField

    override fun onTextChanged(content: String) {
        currentData.value = content
        listener.onTextChanged(currentData.id, content)
    }
}

/** The business subscription paid; it is shown, not edited. */
class SubscriptionInputHolder(view: View, listener: FormInputListener) : TextRowHolder(view, listener) {
    lateinit var currentData: SubscriptionInput

    override fun onTextChanged(content: String) {}
}

/** The receipt number of an earlier transaction; result code 14 (edit the search) marks it as wrong. */
class TransactionIdInputHolder(view: View, listener: FormInputListener, getResultCode: () -> Int) :
    TextRowHolder(view, listener, getResultCode, 14) {
    lateinit var currentData: TransactionIdInput

    override fun onTextChanged(content: String) {
        if (content == currentData.receipt.transactionId) return
        currentData.receipt = TransactionField(content)
        listener.onTextChanged(currentData.id, content)
        refreshErrorState()
    }
}
