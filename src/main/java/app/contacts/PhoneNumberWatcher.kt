package app.contacts

import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.fragment_enter_phone_number.*

class PhoneNumberWatcher(private val fragment: EnterPhoneNumberFragment) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    // A null editable is treated as empty text. msisdn is stored before the label and add button
    // are refreshed from the same string.
    override fun afterTextChanged(editable: Editable?) {
        fragment.logger.e("onTextChanged $editable")
        val get = editable?.toString()?: ""
        fragment.msisdn = get
        val label = fragment.getContactLabel(get)
        fragment.enterPhoneNumberLabel.text = label
        fragment.updateAddButton(get)
    }

}
