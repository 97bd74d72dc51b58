package com.ixvoza.mpesa.v2.ui.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.entity.ContactBean
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment

/**
 * Tells the user about their favourites of one type (people or businesses): that there are none
 * yet, or, given sizes, how many of the allowed maximum are used. OK closes the screen.
 */
class ContactInfoFragment : BaseFragment("ContactInfo") {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contact_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val isBusiness = args.getSerializable(ARG_CONTACT_TYPE) == ContactBean.ContactType.COMPANY
        val currentSize = args.getInt(ARG_CURRENT_SIZE, -1)
        val maxSize = args.getInt(ARG_MAX_SIZE, -1)
        view.findViewById<LibTextView>(R.id.contactInfoMessage).text = when {
            currentSize >= 0 && maxSize >= 0 -> getString(
                if (isBusiness) R.string.contact_info_businesses_limit else R.string.contact_info_contacts_limit,
                currentSize, maxSize)
            else -> getString(if (isBusiness) R.string.contact_info_businesses_empty else R.string.contact_info_contacts_empty)
        }
        view.findViewById<LibButton>(R.id.contactInfoButton).setOnClickListener { requireActivity().finish() }
    }

    companion object {
        private const val ARG_CONTACT_TYPE = "contact_type"
        private const val ARG_CURRENT_SIZE = "current_size"
        private const val ARG_MAX_SIZE = "max_size"

        fun newInstance(contactType: ContactBean.ContactType, currentSize: Int, maxSize: Int) = ContactInfoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_CONTACT_TYPE, contactType)
                putInt(ARG_CURRENT_SIZE, currentSize)
                putInt(ARG_MAX_SIZE, maxSize)
            }
        }
    }
}
