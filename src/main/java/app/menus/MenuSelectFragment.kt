/*
 * Shows a tappable list of actions for one menu slot and hands the chosen action, with the slot
 * position from the arguments, to MenuSelectViewModel before going back. The adapter is created in
 * onCreate and filled from menuItem when that is a ListMenuItem. onCreateView then attaches the
 * adapter to the list and decoration, so it depends on onCreate having run first. The action bar
 * title comes from getToolbarTitleRes.
 */
package app.menus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d.a.a.a.a.menu.BaseMenuFragment
import d.a.a.a.a.menu.MenuAdapter
import d.a.a.a.a.menu.MenuItemClickListener
import app.menu.model.MenuItems
import app.ui.decoration.DividerItemDecoration
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.app.AppCompatActivity

class MenuSelectFragment : BaseMenuFragment("CustomMenuSelect") {

    private val viewModel by viewModel<MenuSelectViewModel>()
    /**
     * Lazy, so the arguments are read on first use; missing arguments or a missing key both give
     * slot 0.
     */
    private val position by lazy { arguments?.getInt("position", 0) ?: 0 }
    private val titleRes = R.string.customize_menu_select_action_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MenuAdapter(object : MenuItemClickListener {
            override fun onMenuItemClick(item: MenuItems.MenuItem) {
                // The choice is recorded before the screen is left through the back action.
                viewModel.onMenuClicked(position, item)
                requireActivity().onBackPressed()
            }
        })
        // Any other kind of menuItem leaves the adapter empty.
        if (menuItem is MenuItems.MenuItem.ListMenuItem) {
            adapter.updateMenu((menuItem as MenuItems.MenuItem.ListMenuItem))
        }
    }

    override fun getTitleRes() = titleRes

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_menu_list, container, false).apply {
                // Here adapter means the fragment's adapter, which onCreate has already set.
                val decorator = DividerItemDecoration(requireContext(), 1, R.drawable.menu_item_decorator, true,
                        adapter)
                findViewById<RecyclerView>(R.id.menu_list_content).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    // Qualified because, inside the RecyclerView's apply block, a bare adapter
                    // would mean the list's own property.
                    adapter = this@MenuSelectFragment.adapter
                    addItemDecoration(decorator)
                }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        with(requireActivity() as AppCompatActivity) {
            supportActionBar?.run {
                // The up arrow depends on displayHome, while showing home is always turned on.
                setDisplayHomeAsUpEnabled(displayHome)
                setDisplayShowHomeEnabled(true)
                title = getString(getToolbarTitleRes())
            }
        }
    }

    override fun onStarted() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
