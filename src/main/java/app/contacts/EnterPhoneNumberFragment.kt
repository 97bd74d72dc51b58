/*
 * Shows a screen for typing a phone number to add as a contact. Input is limited by a character
 * whitelist and a maximum length read from config, and a PhoneNumberWatcher built with this
 * fragment is attached to the field. onViewCreated reads the field once to set the first label and
 * add-button state. AddNumberClickListener later reads the public msisdn property and passes it to
 * the view model shared with the parent fragment. updateAddButton uses requireView, so it can only
 * run while the view exists.
 */
package app.contacts

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config3.NetworkFlavors
import app.contacts.favourites.ContactsPickerViewModel
import d.a.a.a.fragment.BaseFragment
import app.input.CharacterWhitelistFilter
import app.manager.AppManager
import app.msisdn2.MsisdnUtils
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView

class EnterPhoneNumberFragment : BaseFragment("EnterPhoneNumberFragment") {

    // The view model is shared with the parent fragment
    val viewModel by lazy {
        // requireParentFragment throws IllegalStateException when this fragment has no parent
        // fragment; lazy delays that check until the view model is first used.
        requireParentFragment().getViewModel<ContactsPickerViewModel>()
    }
    /**
     * These config values are read once when the fragment is constructed, so later config changes
     * do not reach an existing fragment.
     */
    private val dataHandler = AppManager.getInstance().dataHandler
    private val acceptedChars = dataHandler.configSettings.contactAcceptedChars
    private val maxLength = dataHandler.configSettings.maxContactLength
    /**
     * Public so AddNumberClickListener can read it; it starts empty.
     */
    var msisdn = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_enter_phone_number, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.title = getString(R.string.common_enter_phone_number)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            setHasOptionsMenu(true)
        }

        view.findViewById<LibEditText?>(R.id.send_to_input_text)?.apply {
            // InputFilters run in array order, so characters outside the whitelist are removed
            // before the length cap is applied.
            filters = arrayOf(CharacterWhitelistFilter(acceptedChars), InputFilter.LengthFilter(maxLength))
            addTextChangedListener(PhoneNumberWatcher(this@EnterPhoneNumberFragment))
        }

        // This local shadows the msisdn property and holds the field's text as it is when the view
        // is created.
        val msisdn = view.findViewById<LibEditText>(R.id.send_to_input_text).text.toString()
        val labelText = getContactLabel(msisdn)

        view.findViewById<LibTextView>(R.id.enterPhoneNumberLabel).text = labelText
        updateAddButton(msisdn)

        view.findViewById<LibButton>(R.id.buttonAdd).setOnClickListener(AddNumberClickListener(this))
    }

    /**
     * Your own number takes priority over the pattern. Any other number that fails the pattern
     * gets a generic label, and only Tanzania builds use a different one.
     */
    fun getContactLabel(msisdn: String): String{
        // Matches 8 plus eight digits, optionally prefixed by 258, +258 or 00258. For example,
        // 841234567 and +258841234567 match, but 741234567 does not. The own-number comparison is
        // checked before a match, so it wins.
        return if (MsisdnUtils.isSameMsisdn(msisdn, dataHandler.msisdn)) {
            requireContext().getString(R.string.form_label_contact_my_number)
        } else if (MsisdnUtils.matchesRegex(msisdn, "((\\+|00)?(258))?(8)\\d{8}")) {
             requireContext().getString(R.string.form_label_contact_other_number)
        } else {
            if (NetworkFlavors.isTanzaniaApp()) {
                requireContext().getString(R.string.form_label_contact_all_networks)
            } else {
                requireContext().getString(R.string.form_label_contact)
            }
        }
    }

    fun updateAddButton(msisdn: String) {
        // Same pattern as getContactLabel.
        val isValidNumber = MsisdnUtils.matchesRegex(msisdn, "((\\+|00)?(258))?(8)\\d{8}")
        // The error shows only once the input reaches the standard length without matching. A
        // partial entry such as 84123 is not flagged, but the button stays disabled.
        val invalidNumber = msisdn.length >= MsisdnUtils.msisdnLength && !isValidNumber
        requireView().findViewById<LibEditText>(R.id.send_to_input_text).errorState = invalidNumber

        val buttonAdd = requireView().findViewById<LibButton>(R.id.buttonAdd)
        buttonAdd.isEnabled = isValidNumber
    }
}
