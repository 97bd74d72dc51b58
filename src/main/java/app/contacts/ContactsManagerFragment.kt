/*
 * Hosts the contact-picking flow inside a single content container and switches its child on
 * ContactsPickerViewModel events: a loading event installs a ContactsPickerFragment, and a
 * contacts-error event installs EnterPhoneNumberFragment instead. The view model is created here,
 * and the child picker looks it up through its parent fragment, so both fragments share one
 * instance. The picker type arrives through the "type" argument written by newInstance and is
 * passed on to the picker.
 */
package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.business.pickable.adapter.BusinessRowActions
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.ContactsPickerViewModel
import app.util.putEnum
import app.util.setChildFragment
import d.a.a.a.fragment.BackHandlingFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactsManagerFragment : BackHandlingFragment("ContactsManager") {

    var selectionListener: BusinessRowActions? = null

    /**
     * A negative stored value maps to MANAGE_CONTACTS. The elvis fallback applies only when there
     * are no arguments, because Bundle.getInt returns 0 for a missing key.
     */
    private val type by lazy {
        arguments?.getInt("type")?.let { if (it >= 0) ActivityType.values()[it] else ActivityType.MANAGE_CONTACTS }
            ?: ActivityType.MANAGE_CONTACTS
    }

    private val viewModel: ContactsPickerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Events other than these two are ignored here; the child picker observes the same view
        // model and handles them.
        viewModel.events.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is ContactsPickerEvent.LoadingState -> {
                    setChildFragment(R.id.fragmentContent, ContactsPickerFragment().apply {
                        arguments = Bundle().apply {
                            putEnum("type", type)
                        }
                        // The listener is copied only when it is non-null, and this happens before
                        // the child is attached.
                        this@ContactsManagerFragment.selectionListener?.also { selectionListener = it }
                    })
                }
                is ContactsPickerEvent.ContactsErrorState -> {
                        setChildFragment(R.id.fragmentContent, EnterPhoneNumberFragment())
                }
                else -> {}
            }
        })
    }

    companion object {
        /**
         * The type is written under "type", the key that the lazy type property reads back.
         */
        fun newInstance(type: ActivityType): ContactsManagerFragment = ContactsManagerFragment().apply {
            arguments = Bundle().apply {
                putEnum("type", type)
            }
        }
    }
}
