/*
 * Runs the settings hub: it shows the settings menu in a child MenuFragment and turns navigation
 * requests into SettingsDestination events on the view model. Menu taps, the PIN pad result and
 * the fragment's own arguments all write to settingsEvents. One observer, registered in
 * onViewCreated, maps each destination to one of three things: a child fragment placed in
 * fragmentContent, an activity launch, or a Play Store hand-off. The menu model is read in
 * onCreate, so it exists before the view is built. The observer is registered before any
 * argument-driven events are posted.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.business.pickable.BusinessesManagerFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import app.analytics.ScreenName
import app.base.BaseActivity as MpesaActivityV2
import app.config3.NetworkFlavors
import app.contacts.ActivityType
import app.contacts.ContactsManagerFragment
import app.language.chooser.LanguageChooserFragment
import app.livedata.Event
import app.livedata.EventObserver
import app.loginhistory.LoginHistoryFragment
import app.menus.CustomMenusFragment
import app.movemoney.type.SettingsDestination
import app.support.vodacom.CallVodacomFragment
import app.support.vodacom.ContactVodacomFragment
import app.util.getEnum
import app.util.openPlayStore
import app.util.putEnum
import app.util.setChildFragment
import d.a.a.a.a.b.a.k.changepin.done.ChangePinDoneFragment
import app.menu.MenuFragment
import d.a.a.a.a.b.a.l.tierlimits.TierLimitsFragment
import app.menu.model.MenuItems
import d.a.a.a.a.menu.MenuItemClickListener
import d.a.a.a.fragment.BackHandlingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The MenuItemClickListener callback turns taps on menu rows into destination events.
 */
class SettingsFragment : BackHandlingFragment("Settings"), MenuItemClickListener {

    companion object {

        /**
         * Links the PinPadActivity launch in the ChangePin branch to its result in
         * onActivityResult.
         */
        private const val CHANGE_PIN_REQUEST_CODE = 6

        /**
         * Picks the fees page by build flavor, checked in order. A Mozambique build gets the
         * Mozambique URL and a Lesotho build gets the Lesotho URL. Tanzania and every other flavor
         * share m_pesa_fees_url.
         */
        fun getFeesUrl(f: SettingsFragment): String {
            return when {
                NetworkFlavors.isTanzaniaApp() -> {
                    f.getString(R.string.m_pesa_fees_url)
                }
                NetworkFlavors.isMozambiqueApp() -> {
                    f.getString(R.string.m_pesa_fees_mozambique_url)
                }
                NetworkFlavors.isLsApp() -> {
                    f.getString(R.string.m_pesa_fees_lesotho_url)
                }
                else -> {
                    f.getString(R.string.m_pesa_fees_url)
                }
            }
        }
    }

    /**
     * This is lateinit: it is set in onCreate and handed to the child MenuFragment in
     * onViewCreated, and reading it before onCreate throws.
     */
    private lateinit var items: MenuItems.MenuItem

    /**
     * Koin supplies the model, scoped to this fragment, so the event stream and the menu outlive
     * view recreation.
     */
    private val viewModel: SettingsViewModel by viewModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the PIN-change launch is handled; results for other request codes do nothing.
        if (requestCode == CHANGE_PIN_REQUEST_CODE) {
            // Any result other than RESULT_OK, such as backing out of the PIN pad, is reported to
            // the dashboard. If the host is some other activity, it is dropped.
            if (resultCode != Activity.RESULT_OK) {
                (requireActivity() as? DashboardActivity)?.onChangePinCancelled()
            } else {
                // The value is set synchronously, and the observer opens ChangePinDoneFragment
                // once the view's lifecycle is active.
                viewModel.settingsEvents.value = Event(SettingsDestination.ChangePinSuccess)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        items = viewModel.settingsStore.settingsMenu
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_content_with_toolbar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val compatActivity = requireActivity() as AppCompatActivity

        // The toolbar belongs to the activity, and RenderWebViewFragment switches its up arrow on.
        // So the hub resets it each time its view is built: a transparent collapse icon, no up
        // arrow, and the settings title.
        compatActivity.findViewById<LibToolbar>(R.id.toolbar).setCollapseIcon(R.drawable.drawable_transparent_shape)
        compatActivity.setSupportActionBar(compatActivity.findViewById<LibToolbar>(R.id.toolbar))
        compatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        compatActivity.supportActionBar?.title =
            compatActivity.getString(R.string.title_settings)

        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true)

        // The menu is placed first, and later destinations are shown in the same fragmentContent
        // container.
        setChildFragment(
            R.id.fragmentContent, MenuFragment().apply {
                arguments = Bundle().apply {
                    // The menu model travels as a Parcelable in the child's arguments.
                    putParcelable("bundle_items", items)
                    putInt("bundle_title", R.string.title_settings)
                    putBoolean("bundle_has_back_button", false)
                }
            }
        )

        // Because the observer is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed and registered again on the next onViewCreated, so observers never pile up.
        viewModel.settingsEventsLive.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                // Fees, FAQ, privacy policy and terms all reuse RenderWebViewFragment. Each passes
                // a title, a location and a ScreenName tag.
                SettingsDestination.Fees -> {
                    setChildFragment(
                        R.id.fragmentContent, RenderWebViewFragment.newInstance(
                            getString(R.string.settings_mpesa_fees_title),
                            getFeesUrl(this),
                            ScreenName.Fees.name
                        )
                    )
                }
                SettingsDestination.FAQ -> {
                    setChildFragment(
                        R.id.fragmentContent, RenderWebViewFragment.newInstance(
                            getString(R.string.settings_faq_title),
                            viewModel.storageManager.locale.ifEmpty { getString(R.string.faqs_url) },
                            ScreenName.Faq.name
                        )
                    )
                }
                SettingsDestination.PrivacyPolicy -> {
                    setChildFragment(
                        R.id.fragmentContent, RenderWebViewFragment.newInstance(
                            getString(R.string.privacy_policy_title),
                            viewModel.storageManager.version.ifEmpty { getString(R.string.privacy_policy_url) },
                            ScreenName.PrivacyPolicy.name
                        )
                    )
                }
                SettingsDestination.TermsAndConditions -> {
                    setChildFragment(
                        R.id.fragmentContent, RenderWebViewFragment.newInstance(
                            getString(R.string.settings_terms_title),
                            viewModel.storageManager.sessionId2
                                .ifEmpty { getString(R.string.terms_and_conditions_url) },
                            ScreenName.TermsAndConditions.name
                        )
                    )
                }
                SettingsDestination.ChangeLanguage -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        LanguageChooserFragment.newInstance(false)
                    )
                }
                SettingsDestination.TierLimits -> {
                    setChildFragment(R.id.fragmentContent, TierLimitsFragment())
                }
                // Hands off to the store without changing the child shown in the hub.
                SettingsDestination.Update -> {
                    requireActivity().openPlayStore()
                }
                SettingsDestination.Contacts -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        ContactsManagerFragment.newInstance(ActivityType.MANAGE_CONTACTS)
                    )
                }
                SettingsDestination.Businesses -> {
                    setChildFragment(R.id.fragmentContent, BusinessesManagerFragment.newInstance(ActivityType.MANAGE_BUSINESSES))
                }
                SettingsDestination.Personalisation -> {
                    setChildFragment(R.id.fragmentContent, CustomMenusFragment())
                }
                SettingsDestination.ContactVodafoneWebChat -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        ContactVodacomFragment.newInstance(getString(R.string.contact_vodacom_support_description),
                            ContactVodacomFragment.ContactOrigin.Settings))
                }
                SettingsDestination.CallVodacom -> {
                    setChildFragment(R.id.fragmentContent,  CallVodacomFragment())
                }
                // The loading dialog is shown before LoginHistoryFragment is created. The
                // unchecked cast requires the host to be a BaseActivity, or it throws
                // ClassCastException.
                SettingsDestination.LoginHistory -> {
                    (activity as MpesaActivityV2).showLoadingDialog(getString(R.string.login_history_loading_message))
                    setChildFragment(R.id.fragmentContent, LoginHistoryFragment())
                }
                SettingsDestination.ChangePin -> {
                    // Starts PinPadActivity in change-PIN mode; its result comes back through
                    // onActivityResult with CHANGE_PIN_REQUEST_CODE.
                    startActivityForResult(
                        Intent(requireContext(), PinPadActivity::class.java).apply {
                            putExtra("changePin", true)
                        },
                        CHANGE_PIN_REQUEST_CODE)
                }
                SettingsDestination.ChangePinSuccess -> {
                    // The same ChangePinDoneFragment opens whether this event came from
                    // onActivityResult or from the action argument.
                    setChildFragment(R.id.fragmentContent, ChangePinDoneFragment())
                }
                else -> {
                    // Types with no branch (the biometric settings, not in this build) are only
                    // logged, and no screen opens.
                    logger.warning("Type $it not handled")
                }
            }
        })
        // Without arguments the hub just shows its menu. The observer is registered above, so
        // this posted event reaches it.
        if (arguments?.getBoolean("languageUpdate") == true) {
            // postValue queues the event on the main thread, so the observer receives it after
            // onViewCreated returns.
            viewModel.settingsEvents.postValue(Event(SettingsDestination.ChangeLanguage))
        }
        // The action argument opens the hub straight at one destination, for example TierLimits. A
        // missing value counts as None, which just shows the menu.
        val action = arguments?.getEnum("action", SettingsDestination.None) ?: SettingsDestination.None
        if (action != SettingsDestination.None) {
            viewModel.settingsEvents.postValue(Event(action))
            // Arguments outlive the view, so resetting to None stops the same destination
            // reopening when the view is rebuilt, for example on return from the back stack.
            arguments?.putEnum("action", SettingsDestination.None)
        }
    }

    /** A settings row was tapped in the hub's menu: its destination opens. */
    override fun onMenuItemClick(item: MenuItems.MenuItem) {
        // Other kinds of menu item are ignored. The tap arrives on the main thread, so the value
        // is set directly and reaches the observer right away.
        if (item is MenuItems.MenuItem.DestinationItem) {
            viewModel.settingsEvents.value = Event(item.destination)
        }
    }
}
