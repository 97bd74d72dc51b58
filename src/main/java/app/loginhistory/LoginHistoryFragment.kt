/*
 * Shows the customer's login history, fetched through a view model, as a list sorted newest first,
 * or an empty-state text when there is none. The view model's history LiveData drives the screen.
 * A known value fills the list, an empty resource opens an error screen for a result, and other
 * states are ignored. The error screen's result either pops the back stack or fetches again.
 */
package app.loginhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.config.entity.LoginHistoryEntry
import d.a.a.a.fragment.BaseFragment
import app.movemoney.model.Resource
import app.ui.decoration.DividerItemDecoration
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginHistoryFragment : BaseFragment("LoginHistory") {

    private val viewModel: LoginHistoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LoginHistoryViewModel>()
    }
    private lateinit var adapter: LoginHistoryAdapter

    companion object {

        /**
         * Request code for the error screen; RESULT_CANCEL and RESULT_RETRY are the result codes
         * handled for it.
         */
        const val REQUEST_CODE = 2

        const val RESULT_CANCEL = 1
        const val RESULT_RETRY = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureActionBar()
        // Observing starts before the fetch. LiveData delivers only once the view lifecycle is
        // started, which happens after this method returns, so the adapter assigned below exists
        // before updateObserver uses it.
        viewModel.history.observe(
                viewLifecycleOwner,
                Observer { updateObserver(it) }
        )
        viewModel.fetchCustomerLoginHistory()
        adapter = LoginHistoryAdapter()
        val divider = DividerItemDecoration(requireContext(), 1, R.drawable.menu_item_decorator)
        view.run {
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@LoginHistoryFragment.adapter
                addItemDecoration(divider)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> {
                when (resultCode) {
                    RESULT_CANCEL -> {
                        // Cancel pops the back stack of the target fragment's manager; nothing
                        // happens when no target fragment is set.
                        targetFragment?.fragmentManager?.popBackStack()
                    }
                    RESULT_RETRY -> {
                        // Retry repeats the fetch, and its result arrives again through the
                        // observer.
                        viewModel.fetchCustomerLoginHistory()
                    }
                }
            }
        }
    }

    private fun configureActionBar() {
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            title = getString(R.string.login_history_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun updateObserver(resource: Resource<*>) {
        // The KnownValue payload is cast to a list of entries; Loading and any other state leave
        // the screen as it is.
        when (resource) {
            is Resource.KnownValue<*> -> showHistory(resource.data as List<LoginHistoryEntry>?)
            is Resource.EmptyResource<*> -> showErrorScreen()
            else -> {}
        }
    }

    private fun showHistory(entries: List<LoginHistoryEntry>?) {
        when {
            // A null or empty list dismisses the loading dialog and shows the empty-state text
            // instead of the list.
            entries == null || entries.isEmpty() -> {
                (activity as BaseActivity).dismissLoadingDialog()
                showEmptyState()
            }
            else -> {
                (activity as BaseActivity).dismissLoadingDialog()
                requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<LibTextView>(R.id.emptyLoginHistoryView).apply {
                    // INVISIBLE hides the text but keeps its space in the layout.
                    visibility = View.INVISIBLE
                }
                // Sorts a copy by login date, newest first, because the comparator compares the
                // second entry's date against the first's.
                adapter.submitList(entries.sortedWith(LoginHistoryComparator()))
            }
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<LibTextView>(R.id.emptyLoginHistoryView).apply {
            visibility = View.VISIBLE
        }
    }

    private fun showErrorScreen() {
        (activity as BaseActivity).dismissLoadingDialog()
        val intent = ErrorActivity.createIntent(requireContext(), LoginHistoryStore.lastError)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The result for REQUEST_CODE comes back in onActivityResult as cancel or retry.
        startActivityForResult(intent, REQUEST_CODE)
        showEmptyState()
        LoginHistoryStore.logger.debug("LoginHistoryController clearLoginHistory")
        // Replaces the EmptyResource held in the store's LiveData, which a later observer would
        // otherwise receive again at once; updateObserver ignores Loading.
        LoginHistoryStore.historyLiveData.value = Resource.Loading()
    }

}
