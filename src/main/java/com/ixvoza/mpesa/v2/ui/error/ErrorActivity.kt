/*
 * Turns a server error code from the launching intent into a single error screen and controls how
 * the back key behaves on that screen. onCreate maps the code with ErrorCodeMapper, and one when
 * expression both picks the fragment and sets backEnabled and finishOnBack. onKeyDown reads those
 * two flags on every key press afterwards. createIntent writes every extra onCreate reads: the
 * info string, an extra bundle, the operation name used as a tag prefix, the force-done flag and a
 * switch that can turn off inactivity tracking.
 */
package com.ixvoza.mpesa.v2.ui.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixvoza.mpesa.R
import app.util.putEnum
import app.feature.FeatureToggles.DeviceConfig
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.core.InactivityActivity
import app.ui.error.ErrorFragmentBase
import app.ui.error.GenericErrorFragment
import app.ui.error.MpesaDisabledFragment
import app.dashboard.ministatements.ErrorType
import app.dashboard.ministatements.MiniStatementsErrorFragment
import d.a.a.a.a.dynamicscreen.ServiceUnavailableFragment
import app.error.accountstate.AccountLockedErrorFragment
import app.error.accountstate.AccountStateErrorFragment
import app.error.qrcode.InvalidQrCodeErrorFragment
import com.ixvoza.mpesa.v2.ui.error.screens.DefaultErrorFragment
import app.ui.error2.InsufficientFundsOverdraftFragment
import app.ui.error2.InvalidMsisdnErrorFragment
import com.ixvoza.mpesa.v2.ui.error.screens.MaintenanceErrorFragment
import app.ui.error2.NoNetworkErrorFragment
import app.ui.error2.NoTokenErrorFragment
import app.ui.error2.RequestMoneyErrorFragment
import app.ui.error2.ReversalDeclinedFragment
import app.ui.error2.SearchTransactionErrorFragment
import com.ixvoza.mpesa.v2.ui.error.screens.SecondaryErrorFragment
import com.ixvoza.mpesa.v2.ui.error.screens.SimpleErrorFragment
import app.ui.error2.SongeshaFeesErrorScreen
import com.ixvoza.mpesa.v2.ui.error.screens.TextErrorFragment
import app.ui.error2.TransactionConnectionErrorScreen
import app.ui.error2.TransactionNotReversedErrorScreen
import app.ui.error2.TransactionTimeoutErrorScreen
import app.ui.error2.UnsupportedNetworkErrorScreen
import app.ui.error2.VicinityCheckErrorScreen
import app.ui.error2.WrongNumberErrorFragment
import app.error.update.UpdateAppErrorFragment
import app.ott.activation.MsisdnMaxAttemptsErrorScreen
import app.client.core.ui.screens.onboarding.accountactivation.ErrorFragment
import com.ixvoza.mpesa.v2.ui.onboarding.error.OnboardingErrorFragment
import com.ixvoza.mpesa.v2.ui.onboarding.error.OnboardingErrorScreen
import app.client.core.ui.screens.onboarding.accountactivation.ErrorType as OnboardingErrorType
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ErrorActivity : InactivityActivity() {

    /**
     * When true, a back key press that is not blocked calls setResult(5) and finish() before the
     * default key handling.
     */
    private var finishOnBack: Boolean = false
    /**
     * Starts as true. Branches that leave it unset, such as NO_TOKEN_FOR_MSISDN, SEARCH_TRANSACTION_FAILED and the request-money codes, keep back
     * enabled.
     */
    private var backEnabled = true

    /**
     * Read lazily from the intent on first use. createIntent always sets it, so it is null only
     * when the activity is started some other way.
     */
    private val transactionType by lazy { intent.getStringExtra(EXTRA_TRANSACTION_TYPE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Both values are null when their extra is absent. Only the branches that need them read
        // them.
        val errorInfo = intent.getStringExtra(EXTRA_ERROR_INFO)
        val extraBundle = intent.getBundleExtra(EXTRA_ERROR_EXTRA_BUNDLE)
        // With no error code extra, no fragment is added and the container stays empty, but the
        // inactivity check after this block still runs.
        intent.getStringExtra(EXTRA_ERROR_CODE)?.let {
            // Server codes that map to a value with no branch below fall to else, which shows the
            // generic screen with back blocked.
            val errorCode = ErrorCodeMapper.fromServerCode(it)
            // Each branch sets the back flags as a side effect before yielding its fragment. This
            // lets the flags reflect the chosen screen before any key press reaches onKeyDown.
            val fragment = when(errorCode) {
                ErrorCode.ACCOUNT_LOCKED -> {
                    backEnabled = false
                    AccountLockedErrorFragment()
                }
                // These four codes and WRONG_IMMUTABLE_BUSINESS_ID below use the same screen and
                // differ only in the boolean passed as the second argument.
                ErrorCode.WRONG_NUMBER,
                ErrorCode.WRONG_BUSINESS_ID,
                ErrorCode.WRONG_BANK_ID,
                ErrorCode.WRONG_AGENT_ID -> {
                    backEnabled = true
                    WrongNumberErrorFragment.newInstance(errorCode, true, transactionType)
                }
                ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID -> {
                    backEnabled = true
                    WrongNumberErrorFragment.newInstance(errorCode, false, transactionType)
                }
                ErrorCode.WRONG_FEELINK_NUMBER -> {
                    backEnabled = true
                    TextErrorFragment(errorInfo)
                }
                ErrorCode.DATA_ERROR -> {
                    backEnabled = true
                    SimpleErrorFragment()
                }
                // Three screens are tried in order: the overdraft screen when overdraft is enabled
                // and a bundle was passed, then the secondary screen when it is enabled, then the
                // default screen. Back is blocked for all three. Each screen's tag gets the
                // transaction type in front of it, so with operationName "P2P" a tag "Error"
                // becomes "P2PError".
                ErrorCode.INSUFFICIENT_FUNDS -> {
                    backEnabled = false
                    if (DeviceConfig.isOverdraftEnabled() && extraBundle != null) {
                        InsufficientFundsOverdraftFragment().apply {
                            customTag = transactionType + customTag
                            // The caller's bundle becomes the screen's whole argument set. That is
                            // why this screen is only chosen when the bundle is non-null.
                            arguments = extraBundle
                        }
                    } else if (DeviceConfig.isSecondaryErrorScreenEnabled()) {
                        // Re-anchors the fragment container to the root layout before showing the secondary screen
                        // The container's top goes to the root's top with no margin (its top-to-bottom
                        // and baseline links are cleared); connect adds the container's constraint
                        // when the set has none.
                        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(rootView)
                        constraintSet.connect(R.id.container, ConstraintSet.TOP, R.id.rootView, ConstraintSet.TOP, 0)
                        constraintSet.applyTo(rootView)
                        SecondaryErrorFragment().apply {
                            customTag = transactionType + customTag
                        }
                    } else {
                        DefaultErrorFragment().apply {
                            customTag = transactionType + customTag
                        }
                    }
                }
                ErrorCode.CONNECTION_ERROR -> {
                    backEnabled = false
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.NO_CONNECTION)
                }
                ErrorCode.TRANSACTION_CONNECTION_ERROR -> {
                    backEnabled = true
                    TransactionConnectionErrorScreen.newInstance(errorInfo)
                }
                ErrorCode.WRONG_ACCOUNT_STATE -> {
                    backEnabled = false
                    AccountStateErrorFragment()
                }
                // Only the retrieve variant sets finishOnBack, so back here returns result 5 and
                // finishes. The download variant below uses the default back handling.
                ErrorCode.MINI_STATEMENTS_ERROR -> {
                    backEnabled = true
                    finishOnBack = true
                    MiniStatementsErrorFragment.newInstance(ErrorType.RETRIEVE)
                }

                ErrorCode.MINI_STATEMENTS_DOWNLOAD_ERROR -> {
                    backEnabled = true
                    MiniStatementsErrorFragment.newInstance(ErrorType.DOWNLOAD)
                }

                ErrorCode.SMS_CHANNEL_NOT_AVAILABLE -> {
                    backEnabled = true
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.SMS_CHANNEL_NOT_AVAILABLE)
                }
                ErrorCode.CHANGE_PIN_ERROR -> {
                    backEnabled = false
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.CHANGE_PIN)
                }
                ErrorCode.INVALID_QR_CODE -> {
                    backEnabled = false
                    InvalidQrCodeErrorFragment()
                }
                ErrorCode.RESTRICTED_ACTION -> {
                    backEnabled = false
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.RESTRICTED)
                }
                ErrorCode.RESTRICTED_FOR_OTHERS_ACTION -> {
                    backEnabled = true
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.RESTRICTED_OTHERS)
                }
                ErrorCode.APP_NOT_WHITELISTED -> {
                    backEnabled = false
                    UpdateAppErrorFragment()
                }
                ErrorCode.BACKEND_MAINTENANCE -> {
                    backEnabled = false
                    MaintenanceErrorFragment()
                }
                ErrorCode.INVALID_NETWORK -> {
                    backEnabled = false
                    NoNetworkErrorFragment()
                }
                ErrorCode.UNSUPPORTED_NETWORK -> {
                    backEnabled = false
                    UnsupportedNetworkErrorScreen().apply {
                        // Bundle.EMPTY is used when no extra bundle was passed, so the screen
                        // always has non-null arguments.
                        arguments = extraBundle ?: Bundle.EMPTY
                    }
                }
                ErrorCode.TRANSACTION_TIMEOUT -> {
                    backEnabled = true
                    TransactionTimeoutErrorScreen()
                }
                ErrorCode.ROAMING -> {
                    backEnabled = false
                    OnboardingErrorFragment()
                }
                ErrorCode.ROAMING_NEW_USERS -> {
                    backEnabled = false
                    OnboardingErrorScreen()
                }
                ErrorCode.ACTIVATION_FAILED -> {
                    backEnabled = false
                    ErrorFragment.newInstance(OnboardingErrorType.ACTIVATION_FAILED)
                }
                ErrorCode.INVALID_MSISDN -> {
                    backEnabled = false
                    InvalidMsisdnErrorFragment()
                }
                ErrorCode.MAX_MSISDN_ATTEMPTS ->  {
                    backEnabled = false
                    MsisdnMaxAttemptsErrorScreen()
                }
                ErrorCode.VICINITY_CHECK -> {
                    backEnabled = false
                    VicinityCheckErrorScreen()
                }
                // These four branches set neither flag, so back stays enabled at its initial value
                // and finishOnBack stays false.
                ErrorCode.NO_TOKEN_FOR_MSISDN -> NoTokenErrorFragment()
                ErrorCode.REVERSE_TRANSACTION_DECLINED -> ReversalDeclinedFragment()
                ErrorCode.SEARCH_TRANSACTION_FAILED -> SearchTransactionErrorFragment()
                ErrorCode.TRANSACTION_CANNOT_BE_REVERSED -> TransactionNotReversedErrorScreen()
                ErrorCode.SERVICE_UNAVAILABLE -> {
                    backEnabled = false
                    ServiceUnavailableFragment()
                }
                // Back stays enabled, so pressing it sets result 5 and finishes. The screen
                // receives the mapped ErrorCode itself under "argument_type" and can tell the
                // three codes apart.
                ErrorCode.MAX_DAILY_REQUEST_MONEY, ErrorCode.MAX_DAILY_USER_REQUEST_MONEY, ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY -> {
                    finishOnBack = true
                    RequestMoneyErrorFragment().apply {
                        arguments = Bundle().apply {
                            putEnum("argument_type", errorCode)
                        }
                    }
                }
                ErrorCode.MPESA_SERVICE_DISABLED -> {
                    backEnabled = false
                    // This is the only branch that also turns off inactivity tracking itself,
                    // independent of the inactivity extra checked below.
                    disableInactivityTracking()
                    MpesaDisabledFragment()
                }
                ErrorCode.SONGESHA_FEES -> {
                    backEnabled = true
                    SongeshaFeesErrorScreen()
                }
                else -> {
                    backEnabled = false
                    GenericErrorFragment.newInstance(GenericErrorFragment.Factory.ErrorOrigin.GENERIC)
                }
            }

            // Force-done only reaches fragments that extend ErrorFragmentBase. For any other
            // fragment the safe cast yields null and the flag is ignored.
            if (intent.getBooleanExtra(EXTRA_FORCE_DONE, false)) {
                (fragment as? ErrorFragmentBase)?.markForceDone()
            }

            showFragment(fragment)
        }

        // The extra defaults to true, so tracking is turned off here only when a caller explicitly
        // passed false.
        if (!intent.getBooleanExtra(EXTRA_ERROR_INACTIVITY_ENABLED, true)) {
            disableInactivityTracking()
        }
    }

    /**
     * A blocked back press is consumed by returning true and does nothing else; for example, after
     * ACCOUNT_LOCKED, back leaves the screen in place. When back is allowed and finishOnBack is
     * set, as after MINI_STATEMENTS_ERROR, the result is set to 5 and the activity finishes before
     * the superclass handles the key. Other keys always go straight to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && !backEnabled) {
            true
        } else {
            if (finishOnBack && keyCode == KeyEvent.KEYCODE_BACK){
                setResult(5)
                finish()
            }
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Replaces whatever is in the container, so calling it again swaps screens rather than
     * stacking them. commit() schedules the change instead of applying it immediately.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /**
     * The extra keys are private, so createIntent is the only way to write them in the format
     * onCreate expects.
     */
    companion object ErrorIntentFactory {
        private const val EXTRA_ERROR_CODE = "extra_error_code"
        private const val EXTRA_ERROR_INFO = "error_extra_info"
        private const val EXTRA_ERROR_EXTRA_BUNDLE = "error_extra_bundle"
        private const val EXTRA_ERROR_INACTIVITY_ENABLED = "error_extra_inactivity"
        private const val EXTRA_TRANSACTION_TYPE = "transaction_type"
        private const val EXTRA_FORCE_DONE = "force_done"

        /**
         * errorCode is the server code that is mapped to a screen. errorInfo is only read by the
         * WRONG_FEELINK_NUMBER and TRANSACTION_CONNECTION_ERROR screens. extraBundle is only used
         * for the overdraft and unsupported-network screens. operationName (the flow's tracking name)
         * prefixes the screen's tag; confirmMTM (a completed send-to-many) leaves the screen only its
         * "done" button (markForceDone).
         */
        fun createIntent(
                context: Context,
                errorCode: String,
                errorInfo: String? = null,
                extraBundle: Bundle? = null,
                inactivityEnabled: Boolean = true,
                operationName: String = "",
                confirmMTM: Boolean = false): Intent {
            // Every extra is always written, even when null. A null errorInfo or extraBundle
            // therefore reads back as null in onCreate, just as if it had been left out.
            return Intent(context, ErrorActivity::class.java).apply {
                putExtra(EXTRA_ERROR_CODE, errorCode)
                putExtra(EXTRA_ERROR_INFO, errorInfo)
                putExtra(EXTRA_ERROR_EXTRA_BUNDLE, extraBundle)
                putExtra(EXTRA_ERROR_INACTIVITY_ENABLED, inactivityEnabled)
                putExtra(EXTRA_TRANSACTION_TYPE, operationName)
                putExtra(EXTRA_FORCE_DONE, confirmMTM)
            }
        }
    }
}
