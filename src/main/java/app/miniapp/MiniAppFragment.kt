/*
 * Hosts a web mini app in the dashboard: a WebView loads the page, and a JavaScript bridge named
 * AndroidNative hands the page's calls, through a main-thread proxy, to MiniAppViewModel. The
 * fragment observes the view model's LiveData streams from onViewCreated and uses them to switch
 * between the loading, error and page views and to drive dialogs, child screens and the PIN pad.
 * Native screens report back through a fragment result under RESULT, and the PIN pad reports
 * through onActivityResult. Back presses close the child screen first, then walk the page history,
 * then leave. Time spent resumed is summed across pauses and sent as a SESSIONTIME analytics event
 * in onDestroy.
 */
package app.miniapp

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import d.a.a.a.fragment.BaseFragment
import app.miniapp.permission.PermissionCheck
import app.contacts.ContactsManagerFragment
import app.business.pickable.adapter.BusinessRowActions
import app.config.entity.ContactBean
import app.analytics.Analytics
import app.analytics.events.AppEvent
import app.common.viewmodel.ViewModelCreator
import app.movemoney.model.Resource
import d.a.a.a.a.b.c.viewmodel.ServicesViewModel
import app.util.getMiniAppUrl
import unnamed.WebViewCallback
import app.util.popFragment
import app.util.setChildFragment

import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R
import app.base.BaseActivity as MpesaActivityV2
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The page's bridge calls arrive on the web view's own thread; the view model (LiveData, dialogs,
 * screens) takes each of them on the main thread, in the order they came.
 */
private fun onMainThread(listener: MiniAppActionsListener): MiniAppActionsListener {
    // Posting through a Handler on the main looper keeps the calls in the order they arrived.
    val main = Handler(Looper.getMainLooper())
    // The proxy implements every method of MiniAppActionsListener with this one handler. A posted
    // call returns null to its caller at once, so no return value from a forwarded method reaches
    // the page.
    return Proxy.newProxyInstance(MiniAppActionsListener::class.java.classLoader, arrayOf(MiniAppActionsListener::class.java)) { _, method, args ->
        when {
            // equals, hashCode and toString on the proxy go straight to the wrapped listener on
            // whatever thread asks.
            method.declaringClass == Any::class.java -> method.invoke(listener, *args.orEmpty())
            // A call that is already on the main thread runs at once, not a frame later.
            Looper.myLooper() == Looper.getMainLooper() -> method.invoke(listener, *args.orEmpty())
            else -> main.post { method.invoke(listener, *args.orEmpty()) }.let { null }
        }
    } as MiniAppActionsListener
}

/**
 * Screen for one MiniApp, taken from its MINI_APP argument. The activity must be a MpesaActivityV2
 * for onCreateView, and a DashboardActivity for the back handling.
 */
class MiniAppFragment : BaseFragment("MiniApp") {

    /**
     * Scoped to this fragment and built on first use, so the bridge, the observers and the
     * lifecycle callbacks all share one instance.
     */
    internal val viewModel: MiniAppViewModel by lazy {
        ViewModelProvider(this, ViewModelCreator(MiniAppViewModelCreator(this)))
            .get(MiniAppViewModel::class.java)
    }

    /**
     * Looked up through Koin on the parent fragment. requireParentFragment throws if this fragment
     * is not nested inside another fragment.
     */
    internal val parentCallback: ServicesViewModel by lazy {
        requireParentFragment().getViewModel<ServicesViewModel>()
    }

    /**
     * Null when the fragment has no arguments. In that case onViewCreated starts no load and no
     * session time is counted.
     */
    private val miniAppArg by lazy { arguments?.getParcelable<MiniApp>(MINI_APP) }
    internal val miniApp: MiniApp? get() = miniAppArg

    /**
     * Asked in exitMiniApp whether leaving may continue on to the activity's own back handling.
     */
    var hostListener: MiniAppHostListener? = null

    /**
     * The delayed app-bar fade-in posted by showLoadingView. It is kept together with its handler
     * so that a success or a failure can cancel it before it fires.
     */
    private var loadingTimeoutRunnable: Runnable? = null
    private var loadingHandler: Handler? = null

    /**
     * Assigned in onCreateView. onViewCreated, the loading dialogs, exitMiniApp and onDestroy all
     * read it later.
     */
    private lateinit var activity: MpesaActivityV2

    /**
     * Checked in order: a fragment popped by popFragment wins, then an open child screen, then the
     * page's history. Only when the page has no history left does the mini app exit.
     */
    private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!popFragment(requireActivity() as DashboardActivity)) {
                if (isMiniAppContentVisible()) {
                    // A null result tells the view model that the child screen was dismissed
                    // without a choice.
                    viewModel.sendUiEventResult(null)
                    hideMiniAppContent()
                } else {
                    val webView: WebView = requireView().findViewById(R.id.miniAppWebView)
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        exitMiniApp()
                    }
                }
            }
        }
    }

    /**
     * Both listeners report the button to the view model's handleDialogResult, as true for the
     * positive button and false for the negative.
     */
    val positiveClickListener: DialogInterface.OnClickListener = DialogClickListener(POSITIVE, this)
    val negativeClickListener: DialogInterface.OnClickListener = DialogClickListener(NEGATIVE, this)

    internal fun hideMiniAppContent() {
        // Returns quietly when the view is already gone.
        val content: View = view?.findViewById<View>(R.id.miniAppFragmentContent) ?: return
        content.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen a request of the page opened (a payment) ends with DashboardActivity.showResult.
        requireActivity().supportFragmentManager.setFragmentResultListener(RESULT, this) { _, result ->
            viewModel.onPaymentResult(result.getBoolean("success"), result.getString("errorCode"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws ClassCastException if the host activity is not a MpesaActivityV2.
        activity = getActivity() as MpesaActivityV2
        return inflater.inflate(R.layout.fragment_mini_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and attaches again to a new view.
        viewModel.resultEvents.observe(viewLifecycleOwner, MiniAppStateObserver(this))
        viewModel.closeEvents.observe(viewLifecycleOwner, CloseObserver(this))
        viewModel.contactEvents.observe(viewLifecycleOwner, WebViewCallback(0, this))
        viewModel.jsResultEvents.observe(viewLifecycleOwner, WebViewCallback(1, this))
        viewModel.statusBarStyleEvents.observe(
            viewLifecycleOwner,
            StatusBarStyleObserver(this)
        )
        viewModel.pinStatusEvents.observe(viewLifecycleOwner, PinStatusObserver(this))
        viewModel.loaderEvents.observe(viewLifecycleOwner, ResultObserver(this))
        viewModel.dialogEvents.observe(viewLifecycleOwner, DialogObserver(this))
        viewModel.requestEvents.observe(viewLifecycleOwner, RequestObserver(this))
        viewModel.uiEvents.observe(viewLifecycleOwner, MiniAppActionObserver(this))

        // The back callback is tied to the view's lifecycle, so it stops intercepting once the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressCallback)

        // The top bar is recoloured only if the activity has one.
        activity
            .findViewById<CoordinatorLayout>(R.id.topBar)
            ?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vodafone_red))

        with(activity.supportActionBar) {
            // The title shows the mini app's id, not its name.
            this?.title = miniApp?.id
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setHomeAsUpIndicator(R.drawable.ic_arrow_left_white)
            this?.setDisplayShowTitleEnabled(true)
        }

        val webView: WebView = requireView().findViewById(R.id.miniAppWebView)

        // Script, DOM storage and database storage are all switched on for the page, and images
        // load without being asked for.
        webView.settings.javaScriptEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The page reaches the view model only through the proxy from onMainThread. exitMiniApp
        // removes this interface under the same name.
        webView.addJavascriptInterface(JsBridge(onMainThread(viewModel)), "AndroidNative")
        webView.webViewClient = MiniAppWebViewClient(this)

        miniApp?.let {
            // The URL is built from the view model's own miniApp and indexPage, not from the local
            // argument. The view model receives it as a Loading resource rather than the WebView
            // loading it here.
            val url = getMiniAppUrl(viewModel.miniApp, viewModel.indexPage)
            viewModel.errorResult.value = Resource.Loading(url)
        }
    }

    internal fun isMiniAppContentVisible(): Boolean {
        val fragmentContent: View? = view?.findViewById<View>(R.id.miniAppFragmentContent)
        // False when the view is gone as well as when the content is hidden.
        return fragmentContent?.visibility == View.VISIBLE
    }

    fun showChildFragment(fragment: Fragment, title: String = "", showTitle: Boolean = true) {
        val content: View = view?.findViewById<View>(R.id.miniAppFragmentContent) ?: return
        // The child screen goes into fragmentContent, and the content's toolbar then takes over as
        // the activity's action bar.
        setChildFragment(R.id.fragmentContent, fragment)
        val toolbar: LibToolbar = content.findViewById(R.id.toolbar)
        if (showTitle) {
            val hostActivity = requireActivity() as AppCompatActivity
            hostActivity.setSupportActionBar(toolbar)
            hostActivity.supportActionBar?.setDisplayShowTitleEnabled(true)
            hostActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            hostActivity.supportActionBar?.title = title
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            val hostActivity = requireActivity() as AppCompatActivity
            hostActivity.setSupportActionBar(toolbar)
            hostActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        content.visibility = View.VISIBLE
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        (childFragment as? ContactsManagerFragment)?.selectionListener =
            object : BusinessRowActions {
                override fun showItems(contacts: List<ContactBean>) {
                    viewModel.onContactsSelected(contacts)
                    hideMiniAppContent()
                }

                override fun openDetails(contact: ContactBean) {
                    viewModel.onContactSelected(contact)
                    hideMiniAppContent()
                }

                override fun openPayment(contact: ContactBean) {
                    // Method not intended to be used
                }

                override fun onItemSelected(contact: ContactBean) {
                    // Method not intended to be used
                }

                override fun clearSelection() {
                    // Method not intended to be used
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PIN -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        viewModel.onPinSuccess()
                    }
                    Activity.RESULT_CANCELED -> {
                        // A RESULT_CANCELED with a non-empty "extraData" string, for example a
                        // returned error code, goes to onValidatePinError with that code. A
                        // missing or empty code calls onPinError(true), and any other result code
                        // calls onPinError(false).
                        val errorCode = data?.getStringExtra("extraData") ?: ""
                        if (errorCode.isEmpty()) {
                            viewModel.onPinError(true)
                        } else {
                            viewModel.onValidatePinError(errorCode)
                        }
                    }
                    else -> {
                        viewModel.onPinError(false)
                    }
                }
            }
        }
    }

    internal fun launchPinPad() {
        // The view model's pinOperation chooses between a PIN request and a PIN validation screen.
        val intent = when (viewModel.pinOperation) {
            MiniAppViewModel.PinOperation.REQUEST -> PinPadActivity.createPinRequestIntent(
                requireContext()
            )
            MiniAppViewModel.PinOperation.VALIDATE -> PinPadActivity.createValidateIntent(
                requireContext(),
                false
            )
        }
        intent.putExtra("wrongPin", viewModel.pinRequired)
        startActivityForResult(intent, REQUEST_CODE_PIN)

        // Cleared after launch, so the "wrongPin" flag applies to this one launch unless the view
        // model sets it again.
        viewModel.pinRequired = false
    }

    // Switches between the web view, the loading view and the error view
    internal fun handleLoadState(state: LoadState) {
        when (state) {
            LoadState.SUCCESS -> showSuccessView()
            LoadState.LOADING -> showLoadingView()
            LoadState.FAILURE -> showFailureView()
        }
    }

    //LOADING
    private fun showLoadingView() {
        hideAppBar()
        hideErrorView()
        logger.error("showLoadingView")
        val loadingView: LinearLayout? = view?.findViewById<LinearLayout>(R.id.miniAppLoadingView)
        loadingView?.visibility = View.VISIBLE
        // The handler runs on the current thread's looper. If the load does not end within 5000
        // ms, AppBarFadeInRunnable runs. Otherwise hideLoadingView or showSuccessView removes it
        // first.
        val h = Handler()
        val runnable = AppBarFadeInRunnable(this)
        h.postDelayed(runnable, 5000)
        loadingTimeoutRunnable = runnable
        loadingHandler = h
    }

    internal fun showLoadingDialog(text: String) {
        logger.error("showLoadingDialog")
        activity.showLoadingDialog(text)
    }

    internal fun dismissLoadingDialog() {
        logger.error("dismissLoadingDialog")
        activity.dismissLoadingDialog()
    }

    private fun hideErrorView() {
        val errorView: View = requireView().findViewById(R.id.miniAppErrorView)
        errorView.visibility = View.GONE
    }

    private fun showFailureView() {
        // Hiding the loading view here also cancels the pending app-bar fade-in.
        hideLoadingView()
        val errorView: View = requireView().findViewById(R.id.miniAppErrorView)
        errorView.visibility = View.VISIBLE

        errorView.findViewById<AppCompatImageView>(R.id.infoIcon)
            .setImageResource(R.drawable.ic_warning)

        errorView.findViewById<AppCompatTextView>(R.id.infoTitle).apply {
            text = resources.getString(R.string.daldenix_landing_load_error_title)
        }

        errorView.findViewById<AppCompatTextView>(R.id.infoMessage).apply {
            text = resources.getString(R.string.daldenix_landing_load_error_message)
        }

        errorView.findViewById<Button>(R.id.buttonPrimary).apply {
            visibility = View.VISIBLE
            background =
                resources.getDrawable(R.drawable.form_button, null)
            text = resources.getString(R.string.dialog_button_try_again)

            // Try again loads the view model's current URL into the WebView.
            setOnClickListener(app.miniapp.ReloadClickListener(this@MiniAppFragment))
        }

        errorView.findViewById<Button>(R.id.buttonSecondary).visibility = View.GONE
    }

    internal fun hideLoadingView() {
        logger.error("hideLoadingView")
        // Removes only the runnable stored by the most recent showLoadingView.
        loadingTimeoutRunnable?.apply { loadingHandler?.removeCallbacks(this) }
        val loadingView: LinearLayout? = view?.findViewById<LinearLayout>(R.id.miniAppLoadingView)
        loadingView?.visibility = View.GONE
    }

    private fun showSuccessView() {
        // The loading view itself is not hidden here.
        loadingTimeoutRunnable?.apply { loadingHandler?.removeCallbacks(this) }

        val web: WebView? = view?.findViewById<WebView>(R.id.miniAppWebView)
        // The page starts fully transparent and fades to opaque over 300 ms at a constant rate.
        web?.alpha = 0f
        web?.visibility = View.VISIBLE
        web?.animate()?.apply {
            val listener = WebViewFadeInListener(this@MiniAppFragment)

            interpolator = LinearInterpolator()
            duration = 300
            alpha(1f)
            start()
            setListener(listener)
        }
    }

    internal fun exitMiniApp() {
        // Status bar text is put back to the app's light style before leaving.
        viewModel.statusBarStyle.value = MiniAppViewModel.StatusBarStyle.LIGHT

        // The app bar that showLoadingView hid is shown again. After the interface is removed, the
        // page can no longer call into the view model.
        activity.findViewById<AppBarLayout?>(R.id.appbar)?.visibility = View.VISIBLE
        view?.findViewById<WebView>(R.id.miniAppWebView)
            ?.removeJavascriptInterface("AndroidNative")

        val listener = hostListener
        // Only when a host listener exists and isGranted is false does the callback step aside. It
        // is disabled first, so onBackPressed reaches the next handler instead of this one again.
        // Otherwise the screen stays open.
        if (listener != null && !listener.isGranted()) {
            backPressCallback.isEnabled = false
            requireActivity().onBackPressed()
        }
    }

    /** Dark status bar text over the mini app's light page (DARK), or the app's light text (LIGHT). */
    internal fun applyDarkStatusBarText() = setStatusBarTextDark(true)

    /**
     * Called by the status bar style observer for LIGHT.
     */
    internal fun applyLightStatusBarText() = setStatusBarTextDark(false)

    private fun setStatusBarTextDark(dark: Boolean) {
        val window = requireActivity().window
        // Setting isAppearanceLightStatusBars to true draws dark icons and text, meant for a light
        // background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }

    private fun hideAppBar() {
        activity.findViewById<AppBarLayout?>(R.id.appbar)?.visibility = View.GONE
    }

    override fun onResume() {
        if (miniApp != null) {
            with(viewModel.loadTiming) {
                logger.error("MiniAppTimeCounter start")
                // loadEndMillis holds the moment of this resume.
                loadEndMillis = System.currentTimeMillis()
            }
        }

        super.onResume()
    }

    override fun onPause() {
        if (miniApp != null) {
            with(viewModel.loadTiming) {
                logger.error("MiniAppTimeCounter stop")
                // loadStartMillis collects the total resumed time. For example, a resume at 1000
                // and a pause at 4000 turn 0 into 3000, and a later resume at 10000 with a pause
                // at 12000 turns it into 5000.
                val elapsedTime = System.currentTimeMillis() - loadEndMillis + loadStartMillis
                loadStartMillis = elapsedTime
            }
        }

        super.onPause()
        logger.error("onPause")
    }

    override fun onDestroy() {
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)

        if (miniApp != null) {
            with(viewModel.loadTiming) {
                logger.error("MiniAppTimeCounter end, event SESSIONTIME for ${miniApp!!.id}")
                val event = AppEvent("SESSIONTIME")
                // The when has no else branch, so a new AppEventParam constant stops this from
                // compiling until it is given a value here.
                AppEvent.AppEventParam.values().forEach {
                    val value = when (it) {
                        AppEvent.AppEventParam.MINIAPP_ID -> miniApp!!.id
                        AppEvent.AppEventParam.MINIAPP_TITLE -> miniApp!!.name
                        // The counter sent is the summed resumed time in milliseconds.
                        AppEvent.AppEventParam.MINIAPP_TIME_COUNTER -> loadStartMillis.toString()
                    }
                    event.putParameter(it.key, value)
                    logger.debug("MiniAppTimeCounter end, event SESSIONTIME added parameter key=${it.key} value=$value")
                }

                Analytics.logEvent(event)
            }
        }

        super.onDestroy()
    }

    /**
     * Its isGranted, which it gets from PermissionCheck, decides in exitMiniApp whether leaving
     * goes on to the activity.
     */
    interface MiniAppHostListener : PermissionCheck

    internal class DialogClickListener(
        private val action: Int,
        private val fragment: MiniAppFragment
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            when (action) {
                POSITIVE -> fragment.viewModel.handleDialogResult(true)
                NEGATIVE -> fragment.viewModel.handleDialogResult(false)
                else -> throw NullPointerException()
            }
        }

    }

    internal class ReloadClickListener(
        private val fragment: MiniAppFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Does nothing while the view model has no current URL.
            fragment.viewModel.currentWebUrl?.apply {
                fragment.requireView().findViewById<WebView>(R.id.miniAppWebView)?.loadUrl(
                    this
                )
            }
        }
    }

    /**
     * The three page states that handleLoadState maps to the page, loading and error views.
     */
    internal enum class LoadState {
        SUCCESS, LOADING, FAILURE
    }

    companion object {
        const val MINI_APP = "MINI_APP"

        /** The key of the result of a native screen opened for the page (DashboardActivity.showResult). */
        const val RESULT = "MINI_APP_RESULT"

        /** The screen of [miniApp], passed as its MINI_APP argument. */
        fun newInstance(miniApp: MiniApp): MiniAppFragment = MiniAppFragment().apply {
            // The MiniApp travels in the arguments Bundle, so it is still there when the fragment
            // is recreated.
            arguments = Bundle().apply { putParcelable(MINI_APP, miniApp) }
        }

        /**
         * Must match the code that onActivityResult checks for PIN pad results.
         */
        private const val REQUEST_CODE_PIN = 1
        private val POSITIVE = 1
        private val NEGATIVE = 0
    }
}
