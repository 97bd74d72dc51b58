/*
 * Lists English plus at most one regional language picked by network flavor, and applies the
 * language the user picks. A click puts the item into the shared view model's languageEvents, and
 * the languageEvent observer moves the check and applies and saves the locale. Outside onboarding
 * it also sends a change-customer-language request, shows a progress dialog and logs the change.
 * When the view model sends recreateEvent, the dialog is closed and the activity is recreated. The
 * "is_onboarding" argument set by newInstance switches between these two modes.
 */
package app.language.chooser

import android.app.Dialog
import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.config3.NetworkFlavors
import d.a.a.a.fragment.BaseFragment
import app.language.model.LanguageItem
import app.livedata.Event
import app.livedata.EventObserver
import app.locale.LocaleHelper
import app.locale.LocaleHelper.Language
import app.service.ServiceRequest
import app.ui.decoration.DividerItemDecoration
import app.util.createProgressDialog
import app.util.getMappedSdkLanguageCode
import app.util.performActionRequest
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LanguageChooserFragment: BaseFragment("LanguageChooser") {

    /**
     * Scoped to the parent fragment, so the parent shares the same instance; requireParentFragment
     * throws if this fragment is not nested in another fragment.
     */
    private val viewModel: LanguageChooserViewModel by lazy {
        requireParentFragment().getViewModel(clazz = LanguageChooserViewModel::class, qualifier = null, parameters = null)
    }

    private val isOnboarding by lazy {
        // Becomes true if the bundle lacks the key, but false if the fragment has no arguments at
        // all.
        arguments?.getBoolean("is_onboarding", true) ?: false
    }

    private lateinit var languageAdapter: LanguageAdapter

    /**
     * Set in onViewCreated before any row can be clicked, so the click listener can always read
     * it.
     */
    private lateinit var selectedLanguage: LanguageItem

    private lateinit var languages : List<LanguageItem>

    /**
     * Stays null until the first selection made outside onboarding; it is kept so the recreate
     * handler can dismiss it.
     */
    private var languageDialog : Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // resolves the shared view model before the view is built
        viewModel
        val languageList = ArrayList<LanguageItem>()
        languageList.add(LanguageItem(Language.English.languageName, R.drawable.ic_flag_uk, Language.English.languageCode))
        // Only the first matching flavor adds a language; for example a Tanzania build gives
        // [English, Swahili], and a build that matches no flavor lists English alone.
        when {
            NetworkFlavors.isMozambiqueApp() -> languageList.add(LanguageItem(Language.Portuguese.languageName, R.drawable.ic_flag_mz, Language.Portuguese.languageCode))
            NetworkFlavors.isLsApp() -> languageList.add(LanguageItem(Language.Sesotho.languageName, R.drawable.ic_flag_ls, Language.Sesotho.languageCode))
            NetworkFlavors.isTanzaniaApp() -> languageList.add(LanguageItem(Language.Swahili.languageName, R.drawable.ic_flag_tz, Language.Swahili.languageCode))
            NetworkFlavors.isDrcApp() -> languageList.add(LanguageItem(Language.FrenchDrc.languageName, R.drawable.ic_flag_drc, Language.FrenchDrc.languageCode))
        }
        languages = languageList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_language_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In onboarding the options menu is enabled without touching the action bar; in settings
        // it is enabled only when the host has a support action bar.
        if (isOnboarding) {
            setHasOptionsMenu(true)
        } else {
            (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
                actionBar.apply {
                    setTitle(getString(R.string.settings_language_title))
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                }
                setHasOptionsMenu(true)
            }
        }
        val selectionListener = LanguageSelectionListener()
        val listDivider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL,
            R.drawable.menu_item_decorator, false)
        languageAdapter = LanguageAdapter(languages, selectionListener)
        val listLanguage = view.findViewById<RecyclerView>(R.id.listLanguage)
        listLanguage.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = languageAdapter
        }

        listLanguage.addItemDecoration(listDivider)
        // Tied to viewLifecycleOwner, so the selection is handled only while the view exists; the
        // check is updated before the locale is applied and then saved.
        viewModel.languageEvent.observe(viewLifecycleOwner, EventObserver { languageItem ->
            selectedLanguage = languageItem
            languageAdapter.selectedLanguage = languageItem
            languageAdapter.notifyDataSetChanged()
            LocaleHelper.applyLanguage(requireContext(), languageItem.code)
            LocaleHelper.saveLanguage(requireContext(), languageItem.code)
            if (!isOnboarding) {
                // The stored language code is mapped before it is sent as "languageCode" in the
                // change request.
                val languageCode = getMappedSdkLanguageCode(languageItem.code, false)
                performActionRequest(
                    ServiceRequest.RequestType.REQUEST_CHANGE_CUSTOMER_LANGUAGE,
                    ContentValues().apply {
                        put("languageCode", languageCode)
                    })
                val progressMessage = getString(R.string.change_language_waiting)
                val progressImagePath = getString(R.string.splash_screen_path_animation_file)
                languageDialog = createProgressDialog(message = progressMessage,
                        imagePath = progressImagePath, activity = requireActivity() as DashboardActivity)
                languageDialog?.show()
                viewModel.saveSelectedLanguageCallLog(languageItem.code , requireContext())
            }
        })

        // The boolean in the event is not read, so the activity is recreated whether or not the
        // change succeeded.
        viewModel.recreateEvent.observe(viewLifecycleOwner, EventObserver {
            languageDialog?.dismiss()
            (requireActivity() as? DashboardActivity)?.apply {
                // The flag is set before recreate() so it is already in place when the activity is
                // rebuilt.
                DashboardActivity.languageUpdate = true
            }
            requireActivity().recreate()
        })
        val currentLang = LocaleHelper.getSavedLanguage(requireContext())
        // If the saved code is not in the list, this falls back to the first item, English; the
        // list is never empty because English is always added.
        selectedLanguage = languages.firstOrNull { it.code == currentLang } ?: languages[0]
        languageAdapter.selectedLanguage = selectedLanguage
        // The adapter was attached before the selection was known, so it is rebound here to show
        // the check.
        languageAdapter.notifyDataSetChanged()

        if (isOnboarding) {
            // Onboarding only applies the current language here; saving happens when a language is
            // picked.
            LocaleHelper.applyLanguage(requireContext(), selectedLanguage.code)
        }
    }

    override fun onStarted() {
    }

    inner class LanguageSelectionListener: LanguageAdapter.OnLanguageClickListener {
        override fun onLanguageClick(language: LanguageItem) {
            // A click on the language that is already selected does nothing, so no request, dialog
            // or log is sent again.
            if (selectedLanguage != language) {
                // Posts directly into the view model, and the languageEvent observer in
                // onViewCreated then does all the work.
                viewModel.languageEvents.value = Event(language)
                logger.debug("selecting new language ${language.name}")
            }
        }
    }

    companion object {
        fun newInstance(isOnboarding: Boolean): LanguageChooserFragment {
            // The screen name also becomes the fragment's customTag, so the onboarding and
            // settings instances carry different tags.
            val screenName = if (isOnboarding) ScreenName.OobeLanguageChooser else ScreenName.SettingsLanguageChooser
            // the returned fragment carries both the tag and the arguments
            return LanguageChooserFragment().apply {
                customTag = screenName.name
                val bundle = Bundle()
                bundle.putBoolean("is_onboarding", isOnboarding)
                arguments = bundle
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
