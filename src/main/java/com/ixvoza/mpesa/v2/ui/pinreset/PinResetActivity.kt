/*
 * Runs the PIN reset flow by reacting to step events from PinResetViewModel and showing the
 * matching fragment, spinner or error screen. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and the sticky GetCustomerKycEvent handler stores the customer record
 * and passes the outcome to the ViewModel. The PinPad is started for a result under
 * PIN_PAD_REQUEST_CODE, and onActivityResult turns that result into the next step.
 */
package com.ixvoza.mpesa.v2.ui.pinreset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.manager.AppManager
import app.mobile.client.manager.data.events.GetCustomerKycEvent
import app.mobile.client.manager.data.extensions.setFragment
import app.base.BaseActivity
import app.livedata.EventObserver
import app.util.startActivitySafely
import app.feature.FeatureToggles
import app.core.ErrorCode
import app.service.ConfigUtils
import app.mobile.client.ui.feature.pinreset.PinResetDoneFragment
import app.mobile.client.ui.feature.pinreset.PinResetResultFragment
import app.mobile.client.ui.feature.pinreset.PinResetStartFragment
import app.mobile.client.ui.feature.pinreset.PinResetViewModel
import app.mobile.client.ui.feature.pinreset.PinResetWaitFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * This Activity implements the Forgot PIN process.
 *
 * The KYC data arrives from the EventBus and is handed to the ViewModel, which switches between these Steps:
 *
 * - Step.Start and Step.Wait: show their fragments.
 *
 * - Step.Pin:
 * a) Shows the PinPad and waits for its result, or waits for the KYC data first when it is still pending.
 * b) Switches to Step.Success when the PinPad succeeds, back to Step.Start when it is cancelled.
 *
 * - Step.Success and Step.Done: show their fragments.
 *
 * Two other Steps are used as needed:
 *
 * - Step.ChallengeMsisdnLoading: shows a spinner.
 *
 * - Step.IncorrectDoB: shows an error message.
 */
class PinResetActivity : BaseActivity() {

    private val viewModel: PinResetViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_reset)
        // A sticky subscriber receives the latest GetCustomerKycEvent during register, so
        // handleEvent can run before the step observer below is attached.
        EventBus.getDefault().register(this)

        setSupportActionBar(findViewById<LibToolbar>(R.id.pinResetToolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        viewModel.stepEvents.observe(this, EventObserver { step ->
            when (step) {
                PinResetViewModel.Step.Start -> {
                    setFragment(R.id.fragmentContent, PinResetStartFragment())
                }
                PinResetViewModel.Step.Wait -> {
                    setFragment(R.id.fragmentContent, PinResetWaitFragment())
                }
                PinResetViewModel.Step.ChallengeMsisdnLoading -> {
                    showProgress()
                }
                PinResetViewModel.Step.IncorrectDoB -> {
                    showIncorrectDobError()
                }
                PinResetViewModel.Step.Pin -> {
                    // The run block is evaluated only when kycPending is true: it moves to
                    // WaitingForKYC, sets kycRequested and yields false, so the PinPad is not
                    // opened yet. With kycPending false, done is true at once and the PinPad
                    // opens.
                    val done = !viewModel.kycPending || run {
                        viewModel.setStep(PinResetViewModel.Step.WaitingForKYC)
                        viewModel.kycRequested = true
                        false
                    }
                    if (done) {
                        hideProgress()
                        val intent = Intent(this, PinPadActivity::class.java)
                        // The resetPin extra is set to true for the PinPad.
                        intent.putExtra("resetPin", true)
                        startActivityForResult(intent, PIN_PAD_REQUEST_CODE)
                    }
                }
                PinResetViewModel.Step.Success -> {
                    setFragment(
                        R.id.fragmentContent,
                        PinResetResultFragment(),
                        allowStateLoss = true
                    )
                }
                PinResetViewModel.Step.Done -> {
                    setFragment(R.id.fragmentContent, PinResetDoneFragment())
                }
                else -> {}
            }
        })
    }

    private fun showProgress() {
        findViewById<LinearLayout>(R.id.pinResetProgressBar).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<LinearLayout>(R.id.pinResetProgressBar).visibility = View.GONE
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: GetCustomerKycEvent) {
        logger.verbose("handleEvent GetCustomerKycEvent=$event")
        // A null name is treated as empty.
        val customerName: String = event.customerName ?: ""
        // Despite its name, this is true when KYC is not required or the name is non-empty; it is
        // false only when KYC is required and the name is null or empty, for example when
        // customerName is null.
        val emptyCustomerName = !FeatureToggles.DeviceConfig.isKycRequired() || !customerName.isEmpty()
        if (emptyCustomerName) {

            val storageManager = AppManager.getInstance().storageManager
            // Missing username and customer id fall back to empty strings.
            val msisdn = storageManager.getUserName() ?: ""
            val accountStatus = ConfigUtils.AccountStatus.from(storageManager.accountConfig?.customerStatus)
            val customerId = event.customerId ?: ""

            // The insert result is forwarded as the success flag, so a failed insert reaches the
            // ViewModel as a failed KYC result.
            val insertResult = storageManager.insertRecord(msisdn, accountStatus, customerId, customerName)
            logger.warning(
                "handleEvent GetCustomerKycEvent, storing customerInfo($msisdn, $accountStatus, $customerId, $customerName) with success=$insertResult"
            )

            viewModel.handleKycResult(insertResult, customerId, customerName)
        } else {
            // Nothing is stored on this path; the ViewModel gets a failure with blank id and name.
            viewModel.handleKycResult(false, "", "")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only OK and CANCELED from the PinPad move the flow; other result codes and request
            // codes leave the step unchanged.
            PIN_PAD_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.setStep(PinResetViewModel.Step.Success)
                }
                Activity.RESULT_CANCELED -> {
                    viewModel.setStep(PinResetViewModel.Step.Start)
                }
            }
        }
    }

    private fun showIncorrectDobError() {
        // The spinner shown for ChallengeMsisdnLoading is hidden before the error screen opens.
        hideProgress()
        val intent = Intent(this, ErrorActivity::class.java)
        intent.putExtra("extra_error_code", ErrorCode.INCORRECT_DATE_OF_BIRTH.name)
        intent.putExtra("error_extra_info", null as String?)
        intent.putExtra("error_extra_bundle", null as Bundle?)
        intent.putExtra("error_extra_inactivity", true)
        intent.putExtra("transaction_type", "")
        intent.putExtra("force_done", false)
        startActivitySafely(intent, this)
    }

    companion object {
        /**
         * Matches the code passed to startActivityForResult with the one checked in
         * onActivityResult.
         */
        private const val PIN_PAD_REQUEST_CODE: Int = 6
    }
}
