/*
 * Shows the mini app list as a three-column grid, with a horizontal strip of highlighted apps
 * above it, all driven by the ViewModel's LiveData. onCreate registers the observers, but LiveData
 * delivers only once the fragment is started. By then onViewCreated has built the adapters that
 * the observers write to. Search text goes to the ViewModel and returns through searchQuery to
 * filter the grid, and the adapter reports the outcome to updateEmptyView. Clicks posted to the
 * ViewModel come back as events for clickListener, and the back callback checks that same
 * listener.
 */
package daldenix.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.observe
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livedata.EventObserver
import app.miniapp.MiniApp
import app.movemoney.model.Resource
import d.a.a.a.fragment.BaseFragment
import app.util.setupSearchView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import app.miniapp.permission.PermissionCheck
import daldenix.list.adapter.DaldeNixListAdapter
import daldenix.list.adapter.ServicesHighlightAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DaldeNixListFragment : BaseFragment("DaldeNixList"), SearchView.OnQueryTextListener {

    interface MiniAppClickListener : PermissionCheck {
        fun onMiniAppClicked(miniApp: MiniApp)
    }

    /**
     * Resolved on first access with no locking, so it must only be read on the main thread.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { getViewModel<DaldeNixListViewModel>() }
    private val viewModel: DaldeNixListViewModel by viewModelLazy

    /**
     * Set from outside; while it is null, clicks are dropped and BackPressedCallback swallows back
     * presses.
     */
    var clickListener: MiniAppClickListener? = null

    private val spanCount = 3

    private lateinit var adapter: DaldeNixListAdapter
    private lateinit var highlightAdapter: ServicesHighlightAdapter
    /**
     * Assigned in onCreateOptionsMenu, which can run before or after the list loads, so readers
     * check isInitialized.
     */
    private lateinit var searchMenuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.daldeNix.observe(this) {
            when (it) {
                is Resource.Loading -> showProgressBar()
                is Resource.KnownValue -> {
                    hideProgressBar()
                    adapter.setItems(it.value)

                    val highlights = viewModel.getHighlightedServices(it.value)

                    // With highlights, the strip and its header text are shown. Without them, both
                    // are hidden.
                    highlightAdapter.setItems(highlights)
                    if (highlights.isNotEmpty()) {
                        requireView().findViewById<LibTextView>(R.id.daldeNixListDiscoverMore).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LibTextView>(R.id.daldeNixListDiscoverMore).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView).visibility = View.GONE
                    }

                    // Search starts hidden in onCreateOptionsMenu and appears only once at least
                    // one mini app is loaded.
                    // The menu may be made after the list has loaded; it then reads the list itself.
                    if (it.value?.isNotEmpty() == true && ::searchMenuItem.isInitialized) searchMenuItem.isVisible = true
                }
                is Resource.EmptyResource -> hideProgressBar()
            }
        }

        // A null query is treated as empty text, so the adapter shows the full list again.
        viewModel.searchQuery.observe(this) {
            val text = it.orEmpty()
            adapter.searchQuery = text
            adapter.filter.filter(text)
        }

        // Each click event is forwarded to clickListener; if no listener is set, the click is
        // lost.
        viewModel.miniAppClicks.observe(this, EventObserver {
            clickListener?.onMiniAppClicked(it)
        })

        // Reloads on every change of the loaded flag. This finishes a load that loadAllDaldeNix
        // left pending while the request was still running.
        viewModel.onlineStatus.observe(this) {
            viewModel.loadAllDaldeNix()
        }
    }

    /**
     * Does nothing while the fragment has no view, for example before onCreateView or after the
     * view is destroyed.
     */
    private fun hideProgressBar() {
        view?.findViewById<LibProgressBar>(R.id.daldeNixListProgressBar)?.let {
            it.visibility = View.GONE
        }
    }

    private fun showProgressBar() {
        view?.findViewById<LibProgressBar>(R.id.daldeNixListProgressBar)?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Acts only when the strip has items, so an empty strip stays hidden however search expands or
     * collapses.
     */
    private fun setHighlightedSectionVisibility(itemVisibility: Int) {
        if (highlightAdapter.itemCount > 0) {
            logger.debug("setHighlightedSectionVisibility visibility=${itemVisibility}")
            requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView).visibility = itemVisibility
            requireView().findViewById<LibTextView>(R.id.daldeNixListDiscoverMore).visibility = itemVisibility
        }
    }

    /**
     * An empty result while filtering shows the no-matches text; an empty unfiltered list shows
     * the empty message.
     */
    private fun updateEmptyView(isEmpty: Boolean, isFiltering: Boolean) {
        if (!isEmpty) {
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.visibility = View.GONE
        } else {
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.text =
                if (isFiltering) {
                    context?.getString(R.string.contacts_search_no_matches)
                } else {
                    context?.getString(R.string.daldenix_empty_message)
                }
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from earlier menu passes from showing next to the search
        // item.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)

        searchMenuItem = menu.findItem(R.id.action_search)

        setupSearchView(this, searchMenuItem, this)

        // The daldeNix observer shows this item once a non-empty list is loaded (or shown already).
        searchMenuItem.isVisible = (viewModel.daldeNix.value as? Resource.KnownValue)?.value?.isNotEmpty() == true

        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                // Hides the highlights while searching, so only the filtered grid is shown.
                setHighlightedSectionVisibility(View.GONE)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                setHighlightedSectionVisibility(View.VISIBLE)
                // On collapse the view scrolls back to the top, where the restored highlights are.
                requireView().findViewById<NestedScrollView>(R.id.daldeNixListScrollView).fullScroll(View.FOCUS_UP)
                return true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment container attaches the view itself, so attachToRoot stays false.
        return inflater.inflate(R.layout.fragment_mini_apps_list, container, false)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel.setSearchFilter(query)
        return true
    }

    /**
     * Every keystroke and every submit go through the ViewModel; returning true marks the event as
     * handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.setSearchFilter(newText)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this,true))

        // setup toolbar
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.title_services)
        }
        // Without this, onCreateOptionsMenu is never called and search never appears.
        setHasOptionsMenu(true)

        highlightAdapter = ServicesHighlightAdapter(
            requireContext(),
            viewModel
        )

        // The lambda receives the adapter's empty and filtering state and updates the placeholder
        // text.
        adapter = DaldeNixListAdapter(
            requireContext(),
            viewModel
        ) { isEmpty, isFiltering ->
            updateEmptyView(isEmpty, isFiltering)
        }

        requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), spanCount)
            adapter = this@DaldeNixListFragment.adapter
            // With no item animator, filtering and reloads replace items at once.
            itemAnimator = null
        }

        requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = highlightAdapter
            itemAnimator = null
        }

        // The onlineStatus observer also calls this when the fragment starts, if the flag already
        // has a value; each run replaces the list.
        viewModel.loadAllDaldeNix()
    }
}
