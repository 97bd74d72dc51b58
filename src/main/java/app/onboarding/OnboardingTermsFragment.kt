package app.onboarding

import android.os.Bundle
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The onboarding terms page: accepting goes to the onboarding view model of the activity.
 */
class OnboardingTermsFragment : TermsFragment("Terms") {

    override fun getCallbacks(): OnboardingCallbacks = getSharedViewModel<OnboardingViewModel>()

    companion object {
        /** The terms text shipped with the app (assets/terms_and_conditions.html). */
        const val TERMS_FILE = "file:///android_asset/terms_and_conditions.html"

        fun newInstance() = OnboardingTermsFragment().apply {
            arguments = Bundle().apply { putString("htmlFileLocation", TERMS_FILE) }
        }
    }
}
