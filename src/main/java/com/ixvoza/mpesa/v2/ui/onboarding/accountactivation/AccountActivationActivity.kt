/*
 * Drives the account activation flow by reacting to each step the view model emits on stepEvents:
 * it either replaces the fragment in R.id.fragmentContent or starts another activity. Creating a
 * PIN happens in PinPadActivity, which is started for result with request code 10.
 * onActivityResult turns that result into a new view-model step or an activation-failed fragment.
 * Back presses are checked against currentStep, so the start and completed steps cannot be left
 * with the back key.
 */
package com.ixvoza.mpesa.v2.ui.onboarding.accountactivation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.manager.AppManager
import app.util.setFragmentWithDefaults
import app.config3.NetworkFlavors
import app.base.BaseActivity
import app.livedata.EventObserver
import app.core.ErrorCode
import app.client.core.ui.screens.onboarding.accountactivation.AccountActivationViewModel
import app.client.core.ui.screens.onboarding.accountactivation.CompleteFragment
import app.client.core.ui.screens.onboarding.accountactivation.DefaultNoticeFragment
import app.client.core.ui.screens.onboarding.accountactivation.ErrorFragment
import app.client.core.ui.screens.onboarding.accountactivation.ErrorType
import app.client.core.ui.screens.onboarding.accountactivation.StartFragment
import app.client.core.ui.screens.onboarding.accountactivation.TanzaniaNoticeFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountActivationActivity : BaseActivity() {
    /**
     * Supplied by Koin and scoped to this activity, so the step state outlives configuration
     * changes such as rotation.
     */
    private val viewModel: AccountActivationViewModel by viewModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10, the code openPinPad uses, is handled; results for any other
        // request code are ignored here.
        if (requestCode == 10) {
            when (resultCode) {
                /**
                 *  SUCCESS ,
                 *  go directly to completed
                 */
                Activity.RESULT_OK -> {
                    viewModel.updateStep(AccountActivationViewModel.AccountActivationStep.Complete)
                }
                /**
                 * Go back to the date of birth step
                 */
                1 -> {
                    // Result code 1 is a custom value, distinct from RESULT_OK (-1) and
                    // RESULT_CANCELED (0), so it cannot be confused with either.
                    viewModel.updateStep(AccountActivationViewModel.AccountActivationStep.DateOfBirth)
                }
                else -> {
                    // Any other code, including RESULT_CANCELED when the PIN pad closes without
                    // setting a result, shows the failure fragment directly instead of going
                    // through a step.
                    setFragmentWithDefaults(
                        R.id.fragmentContent,
                        ErrorFragment.newInstance(ErrorType.ACTIVATION_FAILED)
                    )
                }
            }
        }
    }

    /**
     * On started activation, we don't want the user pressing back
     */
    override fun onBackPressed() {
        // The step's content is read directly; if nothing has been posted to currentStep yet the
        // !! throws, so a step must be set before back can be pressed.
        val currentStep = viewModel.currentStep.value!!
        when (currentStep.content) {
            /**
             *  Start Step, back press is ignored on the first screen
             */
            AccountActivationViewModel.AccountActivationStep.StartActivation -> {
                // Overriding default of back press to prevent the user pressing back
            }
            /**
             *  User Complete with activation,  dont allow them cancel now after compelition
             */
            AccountActivationViewModel.AccountActivationStep.Complete -> {
                // Overriding default of back press to prevent the user pressing back
            }
            /**
             *  Default, will exit onBackPressed
             */
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stamped before super.onCreate and before any step is observed.
        viewModel.startTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_activation)

        // Writes the string "true" under the setting key shown on every creation of this activity.
        AppManager.getInstance().storageManager.saveSetting("ottaip", "true")

        // The observer is bound to this activity's lifecycle, so steps emitted while the activity
        // is stopped are not acted on until it is visible again.
        viewModel.stepEvents.observe(
            this,
            EventObserver { accountActivationStep ->
                when (accountActivationStep) {
                    /**
                     * Display the start screen to user
                     */
                    AccountActivationViewModel.AccountActivationStep.StartActivation -> {
                        setFragmentWithDefaults(R.id.fragmentContent, StartFragment())
                    }
                    /**
                     * No start pin available
                     */
                    AccountActivationViewModel.AccountActivationStep.NoStartPin -> {
                        // Error steps open ErrorActivity on top of this one instead of showing a
                        // fragment, and this activity stays in the back stack.
                        showErrorScreen(this, ErrorCode.NO_START_PIN)
                    }
                    /**
                     * Dates of birth
                     */
                    AccountActivationViewModel.AccountActivationStep.DateOfBirth -> {
                        when {
                            // The notice shown for the date-of-birth step depends on the build
                            // flavour: Tanzania builds get their own fragment and all other builds
                            // get the default one.
                            NetworkFlavors.isTanzaniaApp() ->
                                setFragmentWithDefaults(
                                    R.id.fragmentContent,
                                    TanzaniaNoticeFragment()
                                )
                            else ->
                                setFragmentWithDefaults(
                                    R.id.fragmentContent,
                                    DefaultNoticeFragment()
                                )
                        }
                    }
                    /**
                     * User has gone incorrect Date of Birth
                     */
                    AccountActivationViewModel.AccountActivationStep.IncorrectDateOfBirth -> {
                        showErrorScreen(this, ErrorCode.INCORRECT_DATE_OF_BIRTH)
                    }
                    /**
                     * display create pin to user
                     */
                    AccountActivationViewModel.AccountActivationStep.CreatePin -> {
                        // The PIN pad reports back through onActivityResult, which maps its result
                        // code to the next step.
                        openPinPad(this)
                    }
                    /**
                     * Completed screen
                     */
                    AccountActivationViewModel.AccountActivationStep.Complete -> {
                        setFragmentWithDefaults(R.id.fragmentContent, CompleteFragment())
                    }
                }
            }
        )
    }

    companion object {
        /**
         * DateOfBirth selected
         */
        private fun openPinPad(activity: AccountActivationActivity) {
            // Date of birth is read from the stored account config; with no config it is null, and
            // the extra is then sent as null.
            val dateOfBirth = activity.viewModel.storageManager.accountConfig?.dateOfBirth
            val intent = Intent(activity, PinPadActivity::class.java)
            intent.putExtra("accountActivation", true)
            intent.putExtra("dateOfBirth", dateOfBirth)
            // Request code 10 must match the check in onActivityResult, or the PIN pad's result is
            // dropped.
            activity.startActivityForResult(intent, 10)
        }

        /**
         * Showing error screen as a catch all
         */
        private fun showErrorScreen(activity: AccountActivationActivity, errorCode: ErrorCode) {
            // The error code is passed by its enum name, extra info and bundle are explicitly
            // null, and the transaction type is empty; this activity is not finished.
            Intent(activity, ErrorActivity::class.java).apply {
                putExtra("extra_error_code", errorCode.name)
                putExtra("error_extra_info", null as String?)
                putExtra("error_extra_bundle", null as Bundle?)
                putExtra("error_extra_inactivity", true)
                putExtra("transaction_type", "")
                putExtra("force_done", false)
                activity.startActivity(this)
            }
        }

        /**
         * New Intent
         */
        fun newIntent(context: Context): Intent {
            // A plain explicit intent with no extras, since all step state comes from the view
            // model.
            return Intent(context, AccountActivationActivity::class.java)
        }
    }
}
