package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardViewModel
import app.menu.model.MenuItems
import app.movemoney.type.MoveMoneyType
import app.ui.decoration.DividerItemDecoration
import app.ui.viewmodel.ActionRequestBus
import app.util.setChildFragment
import app.util.setFragment
import com.ixvoza.mpesa.R
import d.a.a.a.a.menu.BaseMenuFragment
import d.a.a.a.a.menu.MenuAdapter
import d.a.a.a.a.menu.MenuItemClickListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Shows one menu (the "bundle_items" argument). A row holding rows of its own opens them as the
 * next menu; a move money row asks the dashboard for its form and a dynamic-screen row for its
 * screen; any other row (a settings destination) is handed to the parent fragment when it listens
 * for menu clicks.
 */
class MenuFragment : BaseMenuFragment("Menu"), MenuItemClickListener {

    private val dashboardViewModel: DashboardViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MenuAdapter(this)
        menuItem?.let { adapter.updateMenu(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_menu_list, container, false).apply {
            findViewById<RecyclerView>(R.id.menu_list_content).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@MenuFragment.adapter
                addItemDecoration(DividerItemDecoration(requireContext(), 1, R.drawable.menu_item_decorator, true,
                    this@MenuFragment.adapter))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(displayHome)
            getToolbarTitleRes().takeIf { it != 0 }?.let { title = getString(it) }
        }
    }

    override fun onMenuItemClick(item: MenuItems.MenuItem) {
        logger.debug("onMenuItemClick $item")
        when {
            item is MenuItems.MenuItem.BundleListItems || item is MenuItems.MenuItem.ListMenuItem -> openMenu(item)
            item is MenuItems.MenuItem.MoveMoneyItem ->
                dashboardViewModel.post(MoveMoneyType.createModel(item.destination))
            item is MenuItems.MenuItem.DynamicItem ->
                dashboardViewModel.post(ActionRequestBus.DashboardAction.BalanceActionRequest(item.eventId, item.title))
            else -> (parentFragment as? MenuItemClickListener)?.onMenuItemClick(item)
        }
    }

    /** Shows [menu] in place of this menu, in the parent's content or else the dashboard's. */
    private fun openMenu(menu: MenuItems.MenuItem) {
        val next = newInstance(menu, menu.stringResId(), true)
        val parent = parentFragment
        if (parent != null) {
            parent.setChildFragment(R.id.fragmentContent, next)
        } else {
            setFragment(requireActivity() as AppCompatActivity, R.id.dashboard_content, next)
        }
    }

    companion object {
        /** A menu screen of [menu], titled [titleRes], with an Up arrow when [hasBackButton]. */
        @JvmStatic
        fun newInstance(menu: MenuItems.MenuItem, titleRes: Int, hasBackButton: Boolean) = MenuFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundle_items", menu)
                putInt("bundle_title", titleRes)
                putBoolean("bundle_has_back_button", hasBackButton)
            }
        }
    }
}
