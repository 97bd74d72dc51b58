/*
 * Shows one tab of money requests in a swipe-refreshable list. The view model's requests stream
 * drives it: Loading shows the progress bar, a known value is filtered to the user's sent or
 * received requests, grouped by status and submitted to the adapter, and an empty resource ends
 * loading. Pull-to-refresh asks the manager for a new list, which reaches the view model by event.
 * Each non-loading state stops the refresh spinner.
 */
package app.requestmoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.entity.RequestMoney
import d.a.a.a.fragment.BaseFragment
import app.movemoney.model.Resource
import app.movemoney.form.ui.FragmentProvider
import app.requestmoney.list.row.RequestMoneyListAdapter
import app.ui.decoration.DividerItemDecoration
import app.util.setVisibilityWithDefaults
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RequestMoneyListFragment : BaseFragment("RequestMoneyList") {

    /**
     * Obtained from the parent fragment rather than this one, so sibling lists under one parent
     * share a single view model and its data; throws if there is no parent.
     */
    private val viewModel by lazy { requireParentFragment().getViewModel<RequestMoneyListViewModel>() }
    private lateinit var listAdapter: RequestMoneyListAdapter
    /**
     * Read once on first use; a missing key yields 0 from Bundle.getInt, so the list then shows
     * sent requests.
     */
    private val requestType: Int by lazy { requireArguments().getInt("REQUEST_MONEY_LIST_TYPE") }

    /** The tabbed parent that hosts this list, set by it as the list attaches. */
    var tabbedParent: FragmentProvider? = null

    fun setTabbedParentInterface(parent: FragmentProvider) {
        tabbedParent = parent
    }

    /**
     * Only logs the tapped request; it changes no state.
     */
    fun handleItemClicked(
        item: RequestMoney
    ) {
        logger.debug("handleItemClicked item=$item")
    }

    private fun setListLoading(isLoading: Boolean) {
        requireView().findViewById<LibProgressBar>(R.id.listProgressBar)
            .setVisibilityWithDefaults(isLoading)
    }

    /**
     * Handed to the adapter as a callback; when shown, the empty view also gets its message text.
     */
    private fun updateEmptyView(isVisible: Boolean) {
        requireView().findViewById<LibTextView>(R.id.emptyView)
            .setVisibilityWithDefaults(isVisible)
        if(isVisible) requireView().findViewById<LibTextView>(R.id.emptyView).text = context?.getString(R.string.list_request_money_empty_message)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_request_money_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built only once the view exists, since updateEmptyView calls requireView; row clicks
        // come back to handleItemClicked through the forwarder.
        listAdapter = RequestMoneyListAdapter(
            requireContext(),
            ::updateEmptyView,
            requestType,
            RequestMoneyItemClickForwarder(this)
        )

        val decorator = DividerItemDecoration(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            R.drawable.menu_item_decorator,
            filter = listAdapter,
            skipFirst = false
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = listAdapter
            addItemDecoration(decorator)
            itemAnimator = null
        }

        // A refresh only asks the manager for new data; the observer below clears the spinner once
        // a KnownValue or EmptyResource arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(SwipeRefreshListener)

        viewModel.requests.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Loading -> {
                    setListLoading(true)
                }
                is Resource.KnownValue -> {
                    setListLoading(false)
                    // 0 lists the requests the user sent, 1 the ones the user received
                    if (requestType == 0) {
                        // Reads the current value of requestsData. Items without a request, or
                        // whose sender is not the user, drop out, and groupByStatus turns a null
                        // list into an empty one.
                        val list = viewModel.requestsData.value?.data?.filter { requestMoneyItem ->
                            requestMoneyItem.requestMoney?.sender?.phoneNumber == viewModel.userMsisdn
                        }
                        listAdapter.submitList(viewModel.groupByStatus(list))
                    } else if (requestType == 1) {
                        val list = viewModel.requestsData.value?.data?.filter { requestMoneyItem ->
                            requestMoneyItem.requestMoney?.receiver?.phoneNumber == viewModel.userMsisdn
                        }
                        listAdapter.submitList(viewModel.groupByStatus(list))
                    }
                    // Reached for every type, including types other than 0 and 1, which submit no
                    // list.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
                is Resource.EmptyResource -> {
                    setListLoading(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        })

        // Called after the observer is set up, so this view sees the stored list or the wait for
        // the running request.
        viewModel.getRequestMoneyList()
    }

}
