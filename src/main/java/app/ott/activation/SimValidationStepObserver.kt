/*
 * Maps each SimValidationSteps value to a screen, placing it in the activity's fragmentContent
 * container through setFragmentWithDefaults. It keeps no state, so only the latest step decides
 * what is shown.
 */
package app.ott.activation

import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import app.ott.activation.OttActivationViewModel.SimValidationSteps
import app.util.setFragmentWithDefaults

/**
 * SIM validation steps observer that will:
 * - Set the appropriate fragment based on the SIM validation step.
 */
internal class SimValidationStepObserver(private val activity: OttActivationActivity) : (SimValidationSteps) -> Unit {

    override fun invoke(step: SimValidationSteps) {
        // A new fragment instance is created on every call, even when the same step is posted
        // twice.
        when (step) {
            SimValidationSteps.Validating -> activity.setFragmentWithDefaults(R.id.fragmentContent, ValidatingFragment())
            SimValidationSteps.IncorrectSim -> activity.setFragmentWithDefaults(R.id.fragmentContent, InvalidSimErrorScreen())
            SimValidationSteps.NoSim -> activity.setFragmentWithDefaults(R.id.fragmentContent, NoSimFragment())
            SimValidationSteps.Blocked -> activity.setFragmentWithDefaults(R.id.fragmentContent, BlockedFragment())
            SimValidationSteps.Unblocked -> activity.setFragmentWithDefaults(R.id.fragmentContent, UnblockedFragment())
        }
    }
}
