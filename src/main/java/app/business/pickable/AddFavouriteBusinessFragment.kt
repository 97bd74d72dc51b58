/*
 * Shows a form for saving a business as a favourite, built around a contact held in a view model
 * shared with the parent fragment. onCreate builds that contact from the fragment arguments.
 * onViewCreated fills the name, short code and reference fields from the contact and attaches
 * watchers that write edits back and revalidate. The add button's enabled state follows the view
 * model's nextEnabled value.
 */
package app.business.pickable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import d.a.a.a.fragment.BaseFragment
import app.util.orEmpty2
import app.util.splitShortCodeWithDefaults
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddFavouriteBusinessFragment : BaseFragment("AddFavouriteBusiness") {

    private val shortCode by lazy { arguments?.getString(ARGUMENT_SHORT_CODE, "").orEmpty2() }
    /**
     * Assigned in onCreate and read in onViewCreated; as it is lateinit, reading it before
     * onCreate throws.
     */
    private lateinit var processedShortCode: String
    private val favouriteName by lazy { arguments?.getString(ARGUMENT_FAVOURITE_NAME, "").orEmpty2() }
    /**
     * Obtained with the parent fragment as owner, so the watchers and click listener reach the
     * same selection through this fragment; requireParentFragment throws if there is no parent
     * fragment.
     */
    val viewModel: BusinessManagerViewModel by lazy { requireParentFragment().getViewModel<BusinessManagerViewModel>() }

    //Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pair's first part becomes both the locked short code and the contact's short code,
        // and the second becomes its bill reference.
        shortCode.splitShortCodeWithDefaults().apply {
            processedShortCode = first
            val reference = second
            // A fresh contact replaces any earlier selection each time this fragment is created.
            viewModel.selectedContact = ContactBean().apply {
                shortCode = first
                billReference = second
                label = favouriteName
                // Falls back to "Business" both when the key is missing and when there are no
                // arguments at all.
                businessType =
                    arguments?.let {
                        it.getString(
                            "CONTACT_TYPE",
                            "Business"
                        )
                    } ?: "Business"
                contactType = ContactType.COMPANY
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_favourite_business, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared selection is cleared when this fragment is destroyed.
        viewModel.clearSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.run {
            setTitle(
                getString(if (processedShortCode.isNotBlank()) R.string.businesses_add_favourite_title else R.string.businesses_add_unlisted_favourite_title)
            )
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHasOptionsMenu(true)
        }

        // The text is set before the watcher is added, so the prefill does not write back or
        // trigger validation.
        view.findViewById<LibEditText>(R.id.favouriteName)?.run {

            viewModel.selectedContact?.label?.let {
                setText(it)
            }

            addTextChangedListener(FavouriteNameWatcher(this@AddFavouriteBusinessFragment))
        }

        view.findViewById<LibEditText>(R.id.shortCode)?.run {

            // A short code passed in the arguments is shown read-only with no watcher; otherwise
            // the field stays editable and edits flow into the selection.
            if (processedShortCode.isNotBlank()) {
                setText(processedShortCode)
                isEnabled = false
                isFocusable = false
            } else {
                viewModel.selectedContact?.shortCode?.let {
                    setText(it)
                }
                addTextChangedListener(ShortCodeWatcher(this@AddFavouriteBusinessFragment))
            }

        }

        view.findViewById<LibEditText>(R.id.reference)?.run {

            viewModel.selectedContact?.billReference?.let {
                setText(it)
            }

            addTextChangedListener(ReferenceWatcher(this@AddFavouriteBusinessFragment))

        }

        view.findViewById<LibButton>(R.id.buttonAdd)?.run {
            setOnClickListener(AddButtonClickListener(this@AddFavouriteBusinessFragment))

            viewModel.nextEnabled.observe(viewLifecycleOwner, ButtonEnabledObserver(this))

        }

        // Runs once after the fields are filled so the button starts in the right enabled state
        // before any edit.
        viewModel.validateSelection()
    }

    //Companion

    companion object {

        const val ARGUMENT_SHORT_CODE: String = "ARGUMENT_SHORT_CODE"
        const val ARGUMENT_FAVOURITE_NAME: String = "ARGUMENT_FAVOURITE_NAME"
    }
}
