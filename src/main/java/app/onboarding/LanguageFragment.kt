/*
 * First onboarding screen. It hosts the language chooser as a child fragment. On continue, it logs
 * the chosen language, recreates the activity and moves the shared onboarding view model to the
 * Welcome step.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.ScreenName
import app.calllog.CallLogHelper
import app.language.chooser.LanguageChooserFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import app.locale.LocaleHelper
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class LanguageFragment : BaseOnboardingFragment("Language") {
    private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<OnboardingViewModel>()
    }

    /**
     * Back on this screen finishes the whole hosting activity instead of going to another step.
     */
    override fun popChildFragment(): Boolean {
        requireActivity().finish()
        return true
    }

    override fun isBackButtonVisible(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_onboarding_language, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug("onViewCreated LanguageFragment")

        childFragmentManager.beginTransaction().apply {
            // Uses replace rather than add, so a re-created view does not stack a second chooser
            // in the container.
            replace(R.id.onboardingFragmentView, LanguageChooserFragment.newInstance(isOnboarding = true))
            commit()
        }

        requireView().findViewById<LibButton>(R.id.continueButton).apply {
            text = context.getString(R.string.form_continue)
            setOnClickListener {
                val context = requireContext()
                // The code comes from LocaleHelper, not from the chooser, so it is whatever
                // LocaleHelper reports for this context at the moment of the tap.
                val languageCode = LocaleHelper.getLanguageCode(context)
                viewModel.logger.debug("saveSelectedLanguageCallLog report languageCode=$languageCode")
                CallLogHelper.logLanguageChange(languageCode, context)

                requireActivity().recreate()

                // The step is set after recreate is requested. The activity-scoped shared view
                // model is kept across recreate, so the Welcome step survives the restart.
                viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Welcome)
            }
        }
    }

}
