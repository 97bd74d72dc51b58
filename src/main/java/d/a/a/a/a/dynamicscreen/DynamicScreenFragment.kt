package d.a.a.a.a.dynamicscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.config2.AppConfig
import app.dashboard.DashboardViewModel
import app.livedata.EventObserver
import app.mobile.money.v2.ui.dashboard.movemoney.DynamicScreenActions
import app.util.popFragment
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigTextModule
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * A dynamic service screen (a "4CIT" event, argument EVENT_ID, titled TITLE): the backend sends
 * the screen's modules, shown here in order; a refused request shows its error (PinOrErrorCallback).
 */
class DynamicScreenFragment : BaseFragment("DynamicScreen") {

    private val dashboardViewModel: DashboardViewModel by sharedViewModel()

    private val viewModel: DynamicScreenViewModel by lazy { getViewModel<DynamicScreenViewModel> { parametersOf(dashboardViewModel) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dynamic_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(view.findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = arguments?.getString(TITLE).orEmpty()
        }
        viewModel.modules.observe(viewLifecycleOwner) { modules ->
            val container = view.findViewById<LinearLayout>(R.id.dynamicScreenModules)
            container.removeAllViews()
            // Text modules are shown with their label; other kinds are not shown here.
            modules.filterIsInstance<ConfigTextModule>().forEach {
                container.addView(AppCompatTextView(requireContext()).apply { text = it.label })
            }
        }
        viewModel.error.observe(viewLifecycleOwner, PinOrErrorCallback(this))
        viewModel.actions.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                DynamicScreenActions.Back -> popFragment(requireActivity() as DashboardActivity)
                DynamicScreenActions.OpenPinPad -> startActivityForResult(PinPadActivity.createPinRequestIntent(requireContext()), 1)
            }
        })
        if (savedInstanceState == null) {
            viewModel.requestDynamicScreen(arguments?.getString(EVENT_ID).orEmpty(), SourceType.FOUR_CIT, AppConfig.currency)
        }
    }

    companion object {
        const val EVENT_ID = "EVENT_ID"
        const val TITLE = "TITLE"

        /** The dynamic screen of the event [eventId], titled [title]. */
        fun newInstance(eventId: String, title: String): DynamicScreenFragment = DynamicScreenFragment().apply {
            arguments = Bundle().apply {
                putString(EVENT_ID, eventId)
                putString(TITLE, title)
            }
        }
    }
}
