/*
 * Onboarding screen that asks whether the user is new or returning, records the answer in the
 * shared view model and moves on to the Oobe step. Back returns to the Language step.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class WelcomeFragment : BaseOnboardingFragment("Welcome") {
    private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<OnboardingViewModel>()
    }

    /**
     * popBackStack is asynchronous, so this queues one pop per entry counted now rather than
     * popping immediately. The step is therefore set in the same pass, before the queued pops
     * execute.
     */
    override fun popChildFragment(): Boolean {
        val fragmentManager = requireActivity().supportFragmentManager
        for (i in 0 until fragmentManager.backStackEntryCount) {
            fragmentManager.popBackStack()
        }
        viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Language)
        return true
    }

    override fun isBackButtonVisible(): Boolean {
        return true
    }

    /**
     * Returns 0, so this screen requests no system UI flags.
     */
    override fun getSystemUiFlags(): Int {
        return 0
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.welcome_screen_red
    }

    override fun getNavigationIconRes(): Int {
        return R.drawable.ic_arrow_left_white
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons set the new-user flag before changing the step, so the flag is already
        // stored when the Oobe step is requested.
        requireView().findViewById<LibButton>(R.id.newUserButton).setOnClickListener {
            viewModel.setNewUser(true)
            viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Oobe)
        }
        requireView().findViewById<LibButton>(R.id.returningUserButton).setOnClickListener {
            viewModel.setNewUser(false)
            viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Oobe)
        }
    }
}
