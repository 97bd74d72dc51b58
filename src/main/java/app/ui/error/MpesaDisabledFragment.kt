/*
 * Shows the service-disabled screen and, when try again is pressed, refreshes the configuration in
 * the background, then either keeps the screen or closes it. tryAgain shows the loading dialog and
 * runs UpdateConfigurationCoroutine with helper, which holds this fragment as its UpdateCallback.
 * onSuccess closes with result 2. onError keeps the screen, closes it, or, on a lost connection,
 * sends a transaction details request whose resulting event handleEvent judges. handleEvent
 * receives events only while registered, from onViewCreated until onDestroyView.
 */
package app.ui.error

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.sdk.listener.action.TransactionDetailsSdkListener
import app.service.ServiceRequest
import app.sms.whitelist.UpdateConfigurationCoroutine
import app.sms.whitelist.UpdateConfigurationHandler
import app.util.collection.CollectionUtils
import app.util.performActionRequest
import com.ixvoza.mpesa.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Error Screen shown while the M-Pesa service is disabled; "try again" updates the configuration data.
 */
class MpesaDisabledFragment : ErrorFragmentBase("MpesaDisabled"),
        CoroutineScope,
        UpdateConfigurationHandler.UpdateCallback {

    /**
     * Built at construction with this fragment as the callback, so onSuccess and onError below are
     * the callbacks it holds.
     */
    private val helper = UpdateConfigurationHandler(this)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * No menu, so this screen has no done item acting as a back press.
     */
    override fun hasMenu() = false
    override fun getIconRes() = R.drawable.ic_warning
    override fun getTitle() = getString(R.string.error_screen_mpesa_disabled_title)
    override fun getMessage() = getString(R.string.error_screen_mpesa_disabled_message)

    override fun getPrimaryButton() = InfoButton(
            ButtonStyle.CONFIRMATION,
            getString(R.string.dialog_button_try_again),
            View.OnClickListener {
                // Only starts the retry; the outcome arrives later through onSuccess, onError or
                // handleEvent.
                tryAgain()
            }
    )

    // ----- fragment's lifecycle

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Checked with isRegistered(this) first so that running onViewCreated again does not register this a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView() so no more events reach this fragment from here on.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    // ---- post update configuration handling ----

    override fun onSuccess() {
        finishWithError()
    }

    /**
     * Delivered on the main thread, so the dialog and activity calls below run there whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TransactionDetailsSdkListener.TransactionDetailsEvent) {
        logger.debug("handleEvent TransactionDetailsResultEvent errorCode=" + event.errorCode)
        val error = ErrorCodeMapper.fromServerCode(event.errorCode)
        // Only a mapped MPESA_SERVICE_DISABLED keeps the screen, dismissing just the loading
        // dialog; any other code closes the screen with result 2.
        if (error == ErrorCode.MPESA_SERVICE_DISABLED) {
            // the service really is disabled
            val activity = this.activity as? BaseActivity
            activity?.dismissLoadingDialog()
        } else {
            finishWithError()
        }
    }

    override fun onError(errorCode: Int) {
        // The Int code is mapped from its decimal string, then routed three ways: lost connection,
        // still disabled, or anything else.
        when (ErrorCodeMapper.fromServerCode(errorCode.toString())) {
            ErrorCode.NETWORK_CONNECTION_LOST -> {
                // check transaction details...
                val values = ContentValues()
                // Only requestId changes between calls; amount is "0" and the destination and
                // command fields are empty strings.
                values.put("requestId", CollectionUtils.generateId())
                values.put("amount", "0")
                values.put("destinationType", "")
                values.put("destination", "")
                values.put("commandId", "")

                // the resulting transaction details event is handled by handleEvent
                performActionRequest(ServiceRequest.RequestType.TRANSACTION_DETAILS, values)
            }
            // Still disabled, so the loading dialog is dismissed and the screen stays for another
            // try.
            ErrorCode.MPESA_SERVICE_DISABLED -> {
                val activity = this.activity as? BaseActivity
                activity?.dismissLoadingDialog()
            }
            else -> finishWithError()
        }
    }

    // ---- utils ----

    private fun tryAgain() {
        val activity = this.activity as? BaseActivity
        activity?.showLoadingDialog(getString(R.string.error_screen_mpesa_disabled_loading_message))
        // launch uses coroutineContext, so the configuration update starts on Dispatchers.Default
        // rather than on the main thread.
        launch {
            UpdateConfigurationCoroutine(helper).start(this)
        }
    }

    /**
     * Also the success path: onSuccess and every outcome other than a disabled service or a lost
     * connection end here with result 2, the same code that GenericErrorFragment's try again
     * returns for CHANGE_PIN, NO_CONNECTION and GENERIC.
     */
    fun finishWithError() {
        val activity = this.activity as? BaseActivity
        activity?.dismissLoadingDialog()
        activity?.setResult(2)
        activity?.finish()
    }
}
