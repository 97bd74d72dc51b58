package app.business.pickable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.business.pickable.adapter.BusinessRowActions
import app.config.entity.ContactBean
import app.contacts.ActivityType
import app.contacts.favourites.ContactsPickerEvent
import app.livedata.EventObserver
import app.util.putEnum
import app.util.setChildFragment
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BackHandlingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The business picker: it holds the BusinessManagerViewModel its screens share and shows the
 * favourite / recent / all businesses (FavouriteBusinessesFragment), or over them the form adding
 * a favourite business (AddFavouriteBusinessFragment), which goes back to the lists once the
 * favourite is kept. A business picked goes to [selectionListener] (openDetails).
 */
class BusinessesManagerFragment : BackHandlingFragment("BusinessesManager") {

    var selectionListener: BusinessRowActions? = null

    /** Null arguments or a negative ordinal give MANAGE_BUSINESSES. */
    private val type by lazy {
        arguments?.getInt("type")?.let { if (it >= 0) ActivityType.values()[it] else ActivityType.MANAGE_BUSINESSES }
            ?: ActivityType.MANAGE_BUSINESSES
    }

    /** Scoped to this fragment; its child screens get the same instance through their parent. */
    private val viewModel: BusinessManagerViewModel by viewModel { parametersOf(type) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) setChildFragment(R.id.fragmentContent, FavouriteBusinessesFragment().apply {
            arguments = Bundle().apply { putEnum("type", type) }
        })

        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ContactsPickerEvent.PickContact -> selectionListener?.openDetails(event.contact)
                // The add form, prefilled with a listed business (its short code then locked).
                is ContactsPickerEvent.NewBusinessFavourite -> childFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContent, AddFavouriteBusinessFragment().apply {
                        arguments = Bundle().apply {
                            event.contact?.takeIf { it.contactType == ContactBean.ContactType.COMPANY }?.let {
                                putString(AddFavouriteBusinessFragment.ARGUMENT_SHORT_CODE, it.shortCode)
                                putString(AddFavouriteBusinessFragment.ARGUMENT_FAVOURITE_NAME, it.label)
                            }
                            event.contact?.let { putString("CONTACT_TYPE", it.businessType) }
                        }
                    })
                    .addToBackStack(null).commit()
                else -> {}
            }
        }
        // The favourite was kept: back to the lists.
        viewModel.addResults.observe(viewLifecycleOwner, EventObserver { childFragmentManager.popBackStack() })
    }

    companion object {
        fun newInstance(type: ActivityType): BusinessesManagerFragment = BusinessesManagerFragment().apply {
            arguments = Bundle().apply { putEnum("type", type) }
        }
    }
}
