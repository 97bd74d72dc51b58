/*
 * Builds the home dashboard: the toolbar and collapsible app bar, the greeting and accounts, the
 * balance switch, the discover card list, the mini-statement card and up to three quick-action
 * cards. Data comes from a HomeViewModel shared with the activity and built with the activity's
 * DashboardViewModel. Small listener and observer classes handle each view and call back into the
 * fragment through its internal members and viewModelOf. The view model is subscribed to the
 * default EventBus while the view exists, and onViewCreated must run before anything reads the
 * lateinit views.
 */
package app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.containers.LibSquareCardView
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import app.config.entity.DiscoverCard
import app.config.entity.LoginHistoryEntry
import app.dashboard.DashboardViewModel
import app.feature.FeatureToggles.DeviceConfig
import app.config3.NetworkFlavors
import d.a.a.a.fragment.BackHandlingFragment
import app.ui.StringResolver
import app.ui.decoration.SpacingItemDecoration
import app.system.LanguagePrefs
import app.util.formatDate
import app.util.getDrawableResourceId
import app.widget.adapter.DashboardAdapterUniversal
import app.widget.item.ListItem
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar

class HomeFragment : BackHandlingFragment("Home") {

    /**
     * Set in onViewCreated; reading it earlier, for example from showLastLogin, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var homeFragmentToolbar: LibToolbar
    private lateinit var appBarLayout: AppBarLayout
    internal lateinit var accountContainer: View

    // The activity's DashboardViewModel is handed to the HomeViewModel as a parameter
    internal val viewModel: HomeViewModel by sharedViewModel { parametersOf(dashboardViewModel) }

    internal val dashboardViewModel: DashboardViewModel by sharedViewModel()

    /**
     * Gives day, abbreviated month and 24-hour time, with month names in the locale from
     * LanguagePrefs.
     */
    private val dateFormat = "dd MMM, HH:mm"

    companion object {
        /**
         * Declared as an extension inside the companion so that other classes can call
         * homeFragment.showLastLogin(entry). It turns loginDate milliseconds into a Date through
         * Calendar and shows the formatted text as the toolbar subtitle.
         */
        fun HomeFragment.showLastLogin(loginHistoryEntry: LoginHistoryEntry) {

            val date = Calendar.getInstance().apply { timeInMillis = loginHistoryEntry.loginDate }.time

            homeFragmentToolbar.subtitle = getString(R.string.login_history_last_login, date.formatDate(dateFormat, LanguagePrefs.getLocale(requireContext())))
        }

        /**
         * Gives the listener classes access to the shared view model.
         */
        internal fun viewModelOf(homeFragment: HomeFragment) = homeFragment.viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is never invoked and the dashboard menu stays
        // empty.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        viewModel.apply {
            // The view model is shared with the activity and outlives this view, so it is
            // unsubscribed here to match the registration made in onViewCreated.
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws a NullPointerException if the layout has no view with this id.
        homeFragmentToolbar = this.view?.findViewById<LibToolbar>(R.id.toolbar)!!
        appBarLayout = this.view?.findViewById<AppBarLayout>(R.id.app_layout)!!
        (activity as AppCompatActivity).setSupportActionBar(homeFragmentToolbar)

        accountContainer = this.view?.findViewById<View>(R.id.homeAccountContainer)!!

        // Observing with viewLifecycleOwner drops the observers when the view is destroyed, so a
        // recreated view does not collect duplicates.
        viewModel.customerName.observe(viewLifecycleOwner, GreetingObserver(this))

        viewModel.accounts.observe(viewLifecycleOwner, AccountsObserver(this))

        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // Replaces the app bar behavior with one that uses AppBarDragCallback for drags. The cast
        // fails if the app bar is not a direct child of a CoordinatorLayout.
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(AppBarDragCallback())
        params.behavior = behavior

        EventBus.getDefault().apply {
            // EventBus throws if the same subscriber registers twice, and the shared view model
            // can still be registered from an earlier view.
            if (!isRegistered(viewModel)) register(viewModel)
        }

        // Text shown in the balance field, updated by BalanceObserver
        val balance = Ref.ObjectRef<String>()
        // The same holder object goes to BalanceObserver, so the text survives from one emission
        // to the next.
        balance.element = getString(R.string.home_balance_hidden)

        // The listener is attached before isChecked is set, so a change in checked state here runs
        // it at once. If the state is not Hidden (including null) and the switch was off, a
        // balance query is sent and the state becomes Loading.
        requireView().findViewById<SwitchCompat>(R.id.homeBalanceSwitch).setOnCheckedChangeListener(BalanceSwitchListener(this))
        requireView().findViewById<SwitchCompat>(R.id.homeBalanceSwitch).isChecked = viewModel.balanceState.value !is HomeViewModel.Balance.Hidden
        // LiveData delivers the current value once the view starts, so the balance area is drawn
        // without waiting for a new emission.
        viewModel.balanceState.observe(viewLifecycleOwner, BalanceObserver<Any?>(this, balance))

        val discoverCards: List<DiscoverCard>? = viewModel.storage.getQuickAccess()

        val discoverComponents = arrayListOf<ListItem>()
        // With no stored cards, a single placeholder is shown, and it only opens pay-merchant when
        // NetworkFlavors.isMozambiqueApp() is true.
        if (discoverCards.isNullOrEmpty()) {
            discoverComponents.add(
                    ListItem(
                            title = getString(R.string.discover_card_placeholder_title),
                            description = getString(R.string.discover_card_placeholder_description),
                            cardViewClickListener = if (NetworkFlavors.isMozambiqueApp()) PayMerchantClickListener(this) else null,
                            urlImage = null
                    )
            )
        }
        else {
            // Each stored card becomes one item, and its resolved title is reused as the title
            // passed to the click listener.
            discoverCards.forEach { c ->
                val title = StringResolver.getString(requireContext(), nameKey = c.nameKey)
                discoverComponents.add(
                        ListItem(
                                title = title,
                                description = StringResolver.getString(requireContext(), nameKey = c.descriptionKey),
                                cardViewClickListener = DiscoverCardClickListener(this, c, title),
                                urlImage = c.urlImage
                        )
                )
            }
        }

        requireView().findViewById<RecyclerView>(R.id.homeDiscoverRecyclerView).apply {
            // The RecyclerView comes from a freshly inflated view, so this decoration is added
            // once per view and does not stack.
            addItemDecoration(SpacingItemDecoration(this@HomeFragment.resources.getDimension(R.dimen.margin_normal).toInt()))
            adapter = DashboardAdapterUniversal(discoverComponents, requireContext())
        }

        requireView().findViewById<CardView>(R.id.homeCardMiniStatement).setOnClickListener(MiniStatementClickListener(this))

        // DeviceConfig decides whether the quick-action cards show the stored emergency contacts
        // or the stored action items.
        val quickActions = if (DeviceConfig.useSecondaryQuickActions()) {
            viewModel.storage.emergencyContacts
        } else {
            viewModel.storage.getActionItems()
        }

        // Only the first three quick actions have a card in the layout
        for ((i, quickAction) in quickActions.withIndex()) {
            var cardView: LibSquareCardView? = null
            var icon: AppCompatImageView? = null
            var textView: TextView? = null

            when (i) {
                0 -> {
                    cardView = requireView().findViewById(R.id.homeCard0)
                    icon = requireView().findViewById(R.id.homeCardIcon0)
                    textView = requireView().findViewById(R.id.homeCardTextView0)
                }
                1 -> {
                    cardView = requireView().findViewById(R.id.homeCard1)
                    icon = requireView().findViewById(R.id.homeCardIcon1)
                    textView = requireView().findViewById(R.id.homeCardTextView1)
                }
                2 -> {
                    cardView = requireView().findViewById(R.id.homeCard2)
                    icon = requireView().findViewById(R.id.homeCardIcon2)
                    textView = requireView().findViewById(R.id.homeCardTextView2)
                }
            }

            if (!quickAction.icon.isNullOrEmpty()) {
                // The icon is tried first as a drawable resource name. A result of 0 means no such
                // resource, so a network URL is then loaded with Glide, and anything else gets the
                // default icon.
                val resourceId = requireContext().getDrawableResourceId(resourceName = quickAction.icon!!)

                if (icon != null) {
                    if (resourceId != 0) {
                        try {
                            icon.setImageResource(resourceId)
                        } catch (e: Exception) {
                            // If setting the found resource throws, the error is logged and the
                            // default icon is used instead.
                            logger.error("Error setImageResource for " +
                                    "icon=${quickAction.icon} " +
                                    "id=$resourceId " +
                                    "| exception: $e")
                            icon.setImageResource(R.drawable.ic_action_default)
                        }
                    } else {
                        if (URLUtil.isNetworkUrl(quickAction.icon)) {
                            Glide.with(icon.context).load(quickAction.icon).centerInside().into(icon)
                        } else {
                            icon.setImageResource(R.drawable.ic_action_default)
                        }
                    }
                }
            } else {
                icon?.setImageResource(R.drawable.ic_action_default)
            }

            // An empty or null nameKey leaves the label text from the layout unchanged.
            if (!quickAction.nameKey.isNullOrEmpty()) {
                textView?.text = StringResolver.getString(requireContext(), nameKey = quickAction.nameKey)
            }

            cardView?.setOnClickListener(CardActionListener(quickAction, this))
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu, inflater: android.view.MenuInflater) {
        inflater.inflate(R.menu.menu_dashboard, menu)
    }

    /**
     * DashboardMenu gets the first chance at the item, and the superclass handles it only when
     * DashboardMenu returns false.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean =
        DashboardMenu.onItemSelected(this, item.itemId) || super.onOptionsItemSelected(item)

    /**
     * Returns false, so this fragment never reports a child fragment that was popped.
     */
    override fun popChildFragment() = false
}
