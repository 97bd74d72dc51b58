package d.a.a.a.a.b.c

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.miniapp.MiniAppFragment
import app.miniapp.service.MiniAppServiceManager
import app.util.setChildFragment
import com.ixvoza.mpesa.R
import d.a.a.a.a.b.c.viewmodel.ServicesViewModel
import d.a.a.a.fragment.BaseFragment
import daldenix.list.DaldeNixListFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The services screen the dashboard opens (DashboardActionServices): the mini apps list, and the
 * mini app tapped there, one at a time in its content, as [ServicesViewModel.step] says. The view
 * model is the list's click listener and the mini app's host (it takes the back press that closes
 * a mini app). Argument SERVICE_ID opens that mini app at once.
 */
class ServicesFragment : BaseFragment("Services"), FragmentOnAttachListener {

    private val viewModel: ServicesViewModel by lazy { getViewModel<ServicesViewModel>() }

    private val daldeNixManager: MiniAppServiceManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added first: the children restored with the screen attach during super.onCreate.
        childFragmentManager.addFragmentOnAttachListener(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            arguments?.getString(SERVICE_ID)?.let { daldeNixManager.findMiniAppById(it) }?.let { viewModel.onMiniAppClicked(it) }
        }
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        when (fragment) {
            is DaldeNixListFragment -> fragment.clickListener = viewModel
            is MiniAppFragment -> fragment.hostListener = viewModel
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_content_with_toolbar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.step.observe(viewLifecycleOwner) { step ->
            val shown = childFragmentManager.findFragmentById(R.id.fragmentContent)
            when (step) {
                // The mini app already shown (this view is shown again) is kept, with its state.
                is ServicesViewModel.DaldeNixStep.MiniAppService ->
                    if ((shown as? MiniAppFragment)?.miniApp?.id != step.miniApp.id) setChildFragment(R.id.fragmentContent, MiniAppFragment.newInstance(step.miniApp))
                // Idle (a mini app was left) and Closed show the list again.
                else -> if (shown !is DaldeNixListFragment) setChildFragment(R.id.fragmentContent, DaldeNixListFragment())
            }
        }
        if (viewModel.step.value == null) setChildFragment(R.id.fragmentContent, DaldeNixListFragment())
    }

    companion object {
        const val SERVICE_ID = "SERVICE_ID"

        /** The services screen, opened on the mini app of [serviceId] when there is one. */
        fun newInstance(serviceId: String?): ServicesFragment = ServicesFragment().apply {
            arguments = Bundle().apply { putString(SERVICE_ID, serviceId) }
        }
    }
}
