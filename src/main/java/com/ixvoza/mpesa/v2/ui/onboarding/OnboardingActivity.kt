package com.ixvoza.mpesa.v2.ui.onboarding

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.client.core.ui.screens.onboarding.accountactivation.ErrorFragment
import app.client.core.ui.screens.onboarding.accountactivation.ErrorType
import app.client.core.data.helper.event.GetCustomerInfoEvent
import app.client.core.data.helper.event.OTTGetCustomerKycEvent
import app.livedata.EventObserver
import app.service.ConfigUtils.AccountStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.manager.AppManager
import app.onboarding.ActivationInstructionsFragment
import app.onboarding.LanguageFragment
import app.onboarding.OnboardingTermsFragment
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.OnboardingStep
import app.onboarding.OnboardingViewModel.OnNetInfoStep
import app.service.ServiceRequest
import app.util.isSimUsable
import app.util.performActionRequest
import app.onboarding.OobeFragment
import app.onboarding.WelcomeFragment
import app.ott.activation.MsisdnErrorScreen
import app.util.ActivationHelper.ActivationState
import app.util.setFragmentWithDefaults
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First-run onboarding, opened by the splash screen for a user who is neither registered nor in
 * the middle of an activation. Its steps (language, welcome, terms, activation...) are the
 * fragments of app.onboarding, shown one at a time in R.id.container as the onboarding view model
 * publishes them; the first step is the language choice. The fragments share this activity's
 * view model. Steps that leave onboarding open the next screen and close this one.
 */
class OnboardingActivity : BaseActivity() {

    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        viewModel.onboardingSteps.observe(this, EventObserver { showStep(it) })
        viewModel.onNetInfoSteps.observe(this, EventObserver { gatherOnNetInfo(it) })
    }

    /**
     * The new on-net user's own number and account, gathered while onboarding waits on the
     * register step: the number lookup (whose result moves on to the account state), the
     * customer's state, then the date of birth the activation checks; the result routes on.
     */
    private fun gatherOnNetInfo(step: OnNetInfoStep) {
        logger.verbose("gatherOnNetInfo $step")
        when (step) {
            OnNetInfoStep.Msisdn -> viewModel.launchGetMsisdnTask(false, !isSimUsable(this))
            OnNetInfoStep.AccountState -> performActionRequest(ServiceRequest.RequestType.GET_CUSTOMER_INFO,
                ContentValues().apply { put("msisdn", AppManager.getInstance().storageManager.getUserName()) })
            OnNetInfoStep.DateOfBirth -> performActionRequest(ServiceRequest.RequestType.GET_CUSTOMER_KYC,
                ContentValues().apply { put("msisdn", AppManager.getInstance().storageManager.getUserName()) })
            OnNetInfoStep.Complete -> viewModel.handleNetInfoResult(true)
        }
    }

    private fun showStep(step: OnboardingStep) {
        logger.verbose("showStep $step")
        if (step != OnboardingStep.ActivationOngoing) dismissLoadingDialog()
        when (step) {
            OnboardingStep.Language -> showFragment(LanguageFragment())
            OnboardingStep.Welcome -> showFragment(WelcomeFragment())
            OnboardingStep.Oobe -> showFragment(OobeFragment())
            // No screen of its own: the terms come next, and accepting them routes the new user
            // to the activation that fits the network.
            OnboardingStep.Terms -> showFragment(OnboardingTermsFragment.newInstance())
            // While the new user's number and account are gathered, wait for them (the result
            // routes on); without that gathering the terms come next.
            OnboardingStep.RegisterSelector -> if (viewModel.gatheringOnNetInfo) {
                viewModel.setWaitingForOnNetInfo(true)
                showLoadingDialog(getString(R.string.ott_msisdn_loading))
            } else {
                showFragment(OnboardingTermsFragment.newInstance())
            }
            OnboardingStep.ActivationInstructions, OnboardingStep.Agents -> showFragment(ActivationInstructionsFragment())
            OnboardingStep.ActivationOngoing -> showLoadingDialog(getString(R.string.ott_msisdn_loading))
            OnboardingStep.MsisdnError -> showFragment(MsisdnErrorScreen())
            OnboardingStep.ActivationError,
            OnboardingStep.ActivationErrorSolnoZaPermission,
            OnboardingStep.ActivationErrorSendReceiveSmsPermission -> showFragment(ErrorFragment.newInstance(ErrorType.ACTIVATION_FAILED))
            OnboardingStep.PinPad -> leaveFor(Intent(this, PinPadActivity::class.java).putExtra("isLogin", true))
            OnboardingStep.ValidateOffNet -> leaveFor(Intent(this, OttActivationActivity::class.java)
                .putExtra("extra_ott_state", ActivationState.NEW_USER.name))
            OnboardingStep.ActivateAccount -> leaveFor(Intent(this, AccountActivationActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The customer's state while the on-net info is gathered: stored with the number found, then
     * the date of birth is asked for; an unknown customer or a failed call ends the gathering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCustomerInfo(event: GetCustomerInfoEvent) {
        if (!viewModel.gatheringOnNetInfo) return
        EventBus.getDefault().removeStickyEvent(event)
        val storage = AppManager.getInstance().storageManager
        val status = AccountStatus.from(event.customerDataItem?.identityStatus)
        if (event.isSuccess && storage.insertRecord(storage.getUserName(), status, "", "")) {
            viewModel.setOnNetInfoStep(OnNetInfoStep.DateOfBirth)
        } else {
            viewModel.handleNetInfoResult(false)
        }
    }

    /** The customer's first name and date of birth, stored with their state; the gathering ends. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCustomerKyc(event: OTTGetCustomerKycEvent) {
        if (!viewModel.gatheringOnNetInfo) return
        EventBus.getDefault().removeStickyEvent(event)
        val storage = AppManager.getInstance().storageManager
        val status = AccountStatus.from(storage.accountConfig?.customerStatus)
        if (!event.data.isNullOrEmpty() && storage.insertRecord(storage.getUserName(), status, event.timestamp, event.data)) {
            viewModel.setOnNetInfoStep(OnNetInfoStep.Complete)
        } else {
            viewModel.handleNetInfoResult(false)
        }
    }

    private fun showFragment(fragment: Fragment) = setFragmentWithDefaults(R.id.container, fragment)

    private fun leaveFor(intent: Intent) {
        startActivity(intent)
        finish()
    }

    /**
     * The intro pages ask for the SMS permissions (request code 1) before the flow starts: once
     * both are granted the flow starts, otherwise the permission error is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 1) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            viewModel.startOnboardingFlow(this)
        } else {
            viewModel.setOnboardingStep(OnboardingStep.ActivationErrorSendReceiveSmsPermission)
        }
    }
}
