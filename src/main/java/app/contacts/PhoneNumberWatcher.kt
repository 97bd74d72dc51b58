/*
 * Pushes each edit of the phone-number field into EnterPhoneNumberFragment. After every change it
 * stores the text as msisdn, shows the label computed from it and refreshes the add button; the
 * two other callbacks do nothing.
 */
package app.contacts

import android.text.Editable
import android.text.TextWatcher
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.ixvoza.mpesa.R

class PhoneNumberWatcher(private val fragment: EnterPhoneNumberFragment) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        fragment.logger.debug("onTextChanged $editable")
        // A null Editable becomes an empty string, so the fragment never receives null.
        val get = editable?.toString()?: ""
        fragment.msisdn = get
        val label = fragment.getContactLabel(get)
        fragment.requireView().findViewById<LibTextView>(R.id.enterPhoneNumberLabel).text = label
        fragment.updateAddButton(get)
    }

}
