/*
 * Hosts the fraud-prevention flow: it turns each state string from FraudViewModel into a screen
 * fragment, or leaves for the PIN pad when the state is not one it knows. Sticky EventBus handlers
 * fill in views of whichever fragment is showing: the remaining-attempts text, the resend link,
 * the countdown timer and the loading dialog. The activity registers with the bus in onCreate and
 * unregisters in onDestroy. The starting state comes from the launching intent, and it is applied
 * only on a fresh creation.
 */
package com.ixvoza.mpesa.v2.ui.fraudprevention

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.wallet.mobile.domain.manager.event.FraudPreventionPredictedUnlockTimestampUpdateEvent
import app.wallet.mobile.domain.manager.event.FraudPreventionRemainingAttemptsUpdateEvent
import app.wallet.mobile.domain.manager.event.RequestOtpStateChangedEvent
import app.wallet.mobile.domain.manager.event.ValidateOtpStateChangedEvent
import app.util.ActivationHelper
import app.base.BaseActivity
import app.livedata.EventObserver
import app.fraud.FraudBlockedFragment
import app.fraud.FraudCodeFragment
import app.fraud.FraudTrustedFragment
import app.fraud.FraudViewModel
import app.fraud.FraudWaitingFragment
import app.fraud.OtpCountDownTimer
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class FraudPreventionActivity : BaseActivity() {

    /**
     * Read lazily from the intent extras, which must be present. A missing "fraud_state" key falls
     * back to "BLOCKED".
     */
    private val initialFraudState by lazy { intent.extras!!.getString("fraud_state", "BLOCKED") }
    private val viewModel: FraudViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fraud_prevention)
        // Subscriptions are sticky, so the last event of each type is delivered as soon as this
        // registers, not only later posts; the layout is set first, as the handlers fill its views.
        EventBus.getDefault().register(this)
        // "BLOCKED" resets activation before showing its screen. Any state string not matched
        // here, null included, opens the PIN pad for login and closes this activity.
        viewModel.fraudStateData.observe(this, EventObserver {
            when (it) {
                "WAITING_OTP" -> replaceFragment(FraudWaitingFragment())
                "VALIDATE_OTP" -> replaceFragment(FraudCodeFragment())
                "TRUSTED" -> replaceFragment(FraudTrustedFragment())
                "BLOCKED" -> {
                    ActivationHelper.resetActivation(true)
                    replaceFragment(FraudBlockedFragment())
                }
                else -> startPinPad()
            }
        })

        // Each tick's text goes into the fraudTimer view, which the fragment currently shown must
        // contain.
        viewModel.timerTicks.observe(this, EventObserver {
            val tvFraudTimer = findViewById<LibTextView>(R.id.fraudTimer)
            tvFraudTimer.text = it
        })

        // On recreation the view model already holds its state, so the intent's state is applied
        // only when there is no saved state.
        if (savedInstanceState == null) viewModel.setFraudState(initialFraudState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FraudPreventionRemainingAttemptsUpdateEvent) {
        // Event for code attempts
        val newRemainingAttempts = event.newRemainingAttempts
        logger.debug("handleEvent-FraudPreventionRemainingAttemptsUpdateEvent newRemainingAttempts=" + newRemainingAttempts)
        // A null or empty count is ignored. The handler also returns when the current fragment has
        // no attempts view.
        if (newRemainingAttempts.isNullOrEmpty()) return
        val fraudCodeMessageAttempts = findViewById<LibTextView>(R.id.fraudCodeMessageAttempts) ?: return
        // Only a count of exactly 1 uses the singular string. For example, "3" or "0" use the
        // plural one.
        fraudCodeMessageAttempts.text =
            if (newRemainingAttempts.toInt() != 1) String.format(getString(R.string.fraud_code_message_attempts), newRemainingAttempts)
            else String.format(getString(R.string.fraud_code_message_attempt), newRemainingAttempts)

        fraudCodeMessageAttempts.visibility = View.VISIBLE
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RequestOtpStateChangedEvent) {
        // Event for resend code
        logger.debug("handleEvent-RequestOtpStateChangedEvent state=" + event.state)
        // States 1 and 2 leave the resend link as it is. Any other state turns it back into a
        // clickable, underlined, dark-grey link.
        if (event.state == 2 || event.state == 1) return
        val resendText = findViewById<LibTextView>(R.id.resendText) ?: return

        resendText.apply {
            isClickable = true
            setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
            text = getString(R.string.fraud_code_resend)
            // Assigning the flags replaces any paint flags already set, leaving only the
            // underline.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FraudPreventionPredictedUnlockTimestampUpdateEvent) {
        // Event for timer
        logger.debug("handleEvent-FraudPreventionPredictedUnlockTimestampUpdateEvent timestamp=" + event.predictedUnlockTimestamp)
        // A blank timestamp leaves any running timer untouched.
        if (event.predictedUnlockTimestamp.isNotBlank()) {
            // The old timer is cancelled first, so only one countdown drives the ticks at a time.
            viewModel.timer?.cancel()
            viewModel.timer = null
            // An unparsable timestamp becomes 0, which is treated as already past, so the wait is
            // 0.
            val predictedUnlockTime = event.predictedUnlockTimestamp.toLongOrNull() ?: 0
            val currentTimeMillis = System.currentTimeMillis()
            // Holds the remaining time
            val timeToWait = Ref.LongRef()
            timeToWait.element = 0L
            // For example, unlock at 1_000_060_000 with the time now at 1_000_000_000 gives 60_000
            // ms, which counts down in 1000 ms ticks. A time already past keeps the wait at 0.
            if (predictedUnlockTime > currentTimeMillis) {
                timeToWait.element = predictedUnlockTime - currentTimeMillis
            }
            // The timer is kept in the view model, so a later event can cancel it.
            viewModel.timer = OtpCountDownTimer(viewModel, timeToWait.element, 1000L).start()
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ValidateOtpStateChangedEvent) {
        logger.debug("handleEvent-ValidateOtpStateChangedEvent state=${event.state}")

        // State 1 means validation is in progress. Any other state closes the dialog, then focuses
        // the PIN field and asks for the soft keyboard if that field is on screen.
        if (event.state == 1) {
            showLoadingDialog(getString(R.string.fraud_code_loading))
        } else {
            dismissLoadingDialog()

            if (findViewById<LibEditText>(R.id.pinET) != null) {
                findViewById<LibEditText>(R.id.pinET).apply { requestFocus() }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }

    }

    /**
     * The "isLogin" extra opens the PIN pad in login mode, and finishing means back does not
     * return here.
     */
    private fun startPinPad() {
        startActivity(Intent(this, PinPadActivity::class.java).apply {
            putExtra("isLogin", true)
        })
        finish()
    }

    private fun replaceFragment(fragment: Fragment) {
        // The lookup inside the lambda runs before the replace is carried out, so it sees the
        // fragment shown before. As a result the first screen is never put on the back stack.
        supportFragmentManager.commit {
            replace(R.id.fragmentContent, fragment, fragment.tag)
            // Each state screen after the first is pushed onto the back stack, so back returns to
            // the previous screen.
            if (supportFragmentManager.findFragmentById(R.id.fragmentContent) != null) addToBackStack(null)
        }
    }
}
