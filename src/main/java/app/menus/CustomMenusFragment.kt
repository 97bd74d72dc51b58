/*
 * Shows the user's custom action menu in a RecyclerView and lets them reset it or refill a slot.
 * On view creation it wires the adapter and a drag-enabled touch helper, observes the view model's
 * items and reset visibility, and then asks the view model to load the menus. Tapping a slot
 * reaches openMenuSelect, which builds a list of actions that are not yet on the menu. It then
 * opens MenuSelectFragment in the parent fragment's content container with that list and the slot
 * position. The reset button opens a confirmation dialog, whose positive button calls resetMenus
 * through ResetConfirmListener.
 */
package app.menus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ConfirmDialog
import app.config.entity.ActionFlow
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.config.entity.DynamicScreenItem
import app.feature.FeatureToggles.DeviceConfig
import d.a.a.a.fragment.BackHandlingFragment
import app.menu.model.MenuItems.MenuItem
import app.customize.menu.CustomizeMenuAdapter
import app.ui.decoration.DividerItemDecoration
import app.util.getDynamicScreens
import app.util.removeCurrentActions
import app.util.setChildFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.app.AppCompatActivity

class CustomMenusFragment : BackHandlingFragment("CustomMenus"), MenuNavigation {

    /**
     * Public because ResetConfirmListener reaches it through the fragment to reset the menus.
     */
    val viewModel by viewModel<MenuSelectViewModel>()
    /**
     * Assigned in onViewCreated before the decoration and the items observer use it, so nothing
     * may touch it earlier.
     */
    private lateinit var adapterActions: CustomizeMenuAdapter

    /**
     * Only the positive button changes anything, by resetting the menus through the view model;
     * cancel just dismisses the dialog.
     */
    private fun showResetDialog() {
        ConfirmDialog(requireContext(),
                title = R.string.customize_menu_page_reset_options,
                message = R.string.customize_menu_page_reset_message,
                positiveText = R.string.customize_menu_page_reset_confirmation,
                positiveListener = ResetConfirmListener(this),
                negativeText = R.string.dialog_button_cancel,
                negativeListener = DismissListener).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_customize_menus, container, false)

    override fun openMenuSelect(position: Int) {
        // Does nothing when there is no parent fragment, because the picker is placed in the
        // parent's fragmentContent container.
        parentFragment?.let { menusFragment ->
            val items = buildMenuList(viewModel.currentActionItems)
            val fragment = MenuSelectFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("bundle_items", items)
                putBoolean("bundle_has_back_button", true)
                // Read back by MenuSelectFragment's lazy position, which falls back to 0 if it is
                // missing, and passed with the chosen item so the view model knows which slot to
                // fill.
                putInt("position", position)
            }
            menusFragment.setChildFragment(R.id.fragmentContent, fragment)
        }
    }

    // Offers every action not yet on the menu, grouped under airtime, move money and services headers
    private fun buildMenuList(currentActionItems: ArrayList<ActionListItem>): MenuItem.ListMenuItem {
        // Sections are appended in a fixed order of airtime, move money and services, and each
        // header is added only if its section still has items after filtering.
        val menuItems = ArrayList<MenuItem>()

        val airtimeItems = ArrayList<MenuItem>()
        airtimeItems.add(MenuItem.ActionMenuItem(titleRes = R.string.airtime_tab_singletopup_title,
                icon = "ic_action_top_up", titleKey = "airtime_tab_singletopup_title",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.TOP_UP)))
        // Bundle screens without an icon fall back to ic_action_internet.
        for (screen in getDynamicScreens(DynamicScreenItem.DynamicSectionType.BUNDLES)) {
            airtimeItems.add(MenuItem.ActionMenuItem(icon = screen.icon ?: "ic_action_internet",
                    titleKey = screen.nameKey,
                    actionData = ActionListItem.ActionItemData(type = ActionType.DYNAMIC_SCREEN, eventId = screen.eventId)))
        }
        // Filtering runs before the header check, so if top-up and every bundle screen are already
        // on the menu, neither the items nor the airtime header appear.
        removeCurrentActions(airtimeItems, currentActionItems)
        if (airtimeItems.isNotEmpty()) {
            menuItems.add(MenuItem.HeaderMenuItem(titleRes = R.string.title_airtime))
            menuItems.addAll(airtimeItems)
        }

        val moveMoneyItems = ArrayList<MenuItem>()
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.title_send_money,
                icon = "ic_action_payperson", titleKey = "title_send_money",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.PAY_PERSON)))
        // Send to many is offered only when the device config enables it.
        if (DeviceConfig.isSendToManyEnabled()) {
            moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.move_money_menu_send_money_to_many,
                    icon = "ic_send_money_many_red", titleKey = "move_money_menu_send_money_to_many",
                    actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.SEND_MONEY_TO_MANY)))
        }
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.move_money_menu_pay_into_bank,
                icon = "ic_action_money_to_bank_red", titleKey = "move_money_menu_pay_into_bank",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.PAY_INTO_BANK)))
        for (screen in getDynamicScreens(DynamicScreenItem.DynamicSectionType.PAY_MERCHANT)) {
            // Each merchant screen gets ic_action_merchant whatever its own icon is; the agent
            // cash-out entry below reuses the same icon.
            moveMoneyItems.add(MenuItem.ActionMenuItem(icon = "ic_action_merchant", titleKey = screen.nameKey,
                    actionData = ActionListItem.ActionItemData(type = ActionType.DYNAMIC_SCREEN, eventId = screen.eventId)))
        }
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.move_money_menu_bci_pos,
                icon = "ic_action_pos", titleKey = "move_money_menu_bci_pos",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.WITHDRAW_BCI_POS)))
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.ds_screen_title_pay_business,
                icon = "ic_action_business", titleKey = "ds_screen_title_pay_business",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.PAY_BUSINESS)))
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.customize_menu_cash_out_agent_title,
                icon = "ic_action_merchant", titleKey = "customize_menu_cash_out_agent_title",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.WITHDRAW_AGENT)))
        moveMoneyItems.add(MenuItem.ActionMenuItem(titleRes = R.string.customize_menu_cash_out_atm_title,
                icon = "ic_action_atm", titleKey = "customize_menu_cash_out_atm_title",
                actionData = ActionListItem.ActionItemData(type = ActionType.NATIVE, flow = ActionFlow.WITHDRAW_ATM)))
        removeCurrentActions(moveMoneyItems, currentActionItems)
        if (moveMoneyItems.isNotEmpty()) {
            menuItems.add(MenuItem.HeaderMenuItem(titleRes = R.string.title_move_money))
            menuItems.addAll(moveMoneyItems)
        }

        val serviceItems = ArrayList<MenuItem>()
        val screens = getDynamicScreens(DynamicScreenItem.DynamicSectionType.SERVICES)
        for (screen in screens) {
            // A service screen with no icon gets an empty icon name instead of a fallback.
            serviceItems.add(MenuItem.ActionMenuItem(icon = screen.icon.orEmpty(), titleKey = screen.nameKey,
                    actionData = ActionListItem.ActionItemData(type = ActionType.DYNAMIC_SCREEN, eventId = screen.eventId)))
        }
        removeCurrentActions(serviceItems, currentActionItems)
        if (serviceItems.isNotEmpty()) {
            menuItems.add(MenuItem.HeaderMenuItem(titleRes = R.string.title_services))
            menuItems.addAll(serviceItems)
        }

        // The list can end up with no items at all when every action is already on the menu.
        return MenuItem.ListMenuItem(titleRes = R.string.customize_menu_select_action_title, items = menuItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            title = getString(R.string.settings_page_customize_menu)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        val rvActions: RecyclerView = view.findViewById(R.id.rv_customize_menus)
        val vReset: View = view.findViewById(R.id.customize_menus_header_reset)

        // All four drag directions are enabled but swipe flags are 0, and onMove returns false, so
        // the helper itself never reports a completed move.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                target: RecyclerView.ViewHolder): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

        //attach drag support to the list
        itemTouchHelper.run {
            attachToRecyclerView(rvActions)
        }
        // The adapter receives the same helper that was just attached to the list.
        adapterActions = CustomizeMenuAdapter(this, itemTouchHelper)

        //setup recyclerview decorator
        val notTouch = DividerItemDecoration(requireContext(), 1, R.drawable.menu_item_decorator, true, adapterActions)
        rvActions.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterActions
            addItemDecoration(notTouch)
        }

        vReset.setOnClickListener { showResetDialog() }

        //setup observers
        viewModel.items.observe(viewLifecycleOwner, Observer {
            with(adapterActions) {
                items = ArrayList(it)
                notifyDataSetChanged()
            }
        })
        // The reset button follows the view model's visibility flag, shown on true and gone on
        // false.
        viewModel.visible.observe(viewLifecycleOwner, ResetVisibilityObserver(vReset))
        // Runs on every view creation, after both observers are registered.
        viewModel.loadMenus()
    }

    override fun onStarted() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
