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
import app.features.FeatureFlags
import d.a.a.a.fragment.BackHandlingFragment
import app.manager.AppManager
import app.menu.list.model.MenuItem2
import app.customize.menu.CustomizeMenuAdapter
import app.ui.decoration.DividerItemDecoration
import app.util.getDynamicScreens
import app.util.orDefault
import app.util.removeCurrentActions
import app.util.setChildFragment
import app.util.toScreenId
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import t.b.a.g

/**
 * Shows the user's current menu actions; through MenuNavigation, a slot can open the action
 * picker.
 */
class CustomMenusFragment : BackHandlingFragment("CustomMenus"), MenuNavigation {

    /**
     * Public because ResetConfirmListener calls resetMenus through it.
     */
    val viewModel by viewModel<MenuSelectViewModel>()
    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    private lateinit var adapterActions: CustomizeMenuAdapter

    private fun showResetDialog() {
        // Menus are reset only on the positive button; cancel just dismisses.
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
        // Does nothing when this fragment has no parent, since the picker is placed in the
        // parent's content container.
        parentFragment?.let { menusFragment ->
            val items = buildMenuList(viewModel.currentActionItems)
            val fragment = MenuSelectFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("bundle_items", items)
                putBoolean("bundle_has_back_button", true)
                // MenuSelectFragment reads this back under the same key to know which slot to
                // fill.
                putInt("position", position)
            }
            menusFragment.setChildFragment(R.id.fragmentContent, fragment)
        }
    }

    // Offers every action not yet on the menu, grouped under airtime, move money and services headers
    private fun buildMenuList(currentActionItems: ArrayList<ActionListItem>): MenuItem2.ListMenuItem {
        val menuItems = ArrayList<MenuItem2>()

        val airtimeItems = ArrayList<MenuItem2>()
        airtimeItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.airtime_tab_singletopup_title,
                icon = "ic_action_top_up", titleKey = "airtime_tab_singletopup_title",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.TOP_UP)))
        for (screen in getDynamicScreens(DynamicScreenItem.Category.BUNDLES)) {
            airtimeItems.add(MenuItem2.ActionMenuItem(icon = orDefault(screen.icon, "ic_action_internet"),
                    titleKey = screen.title,
                    actionData = ActionListItem.ActionItemData(flow = ActionFlow.DYNAMIC_SCREEN, screenId = toScreenId(screen.id))))
        }
        // Filtering runs before the emptiness check, so a section whose actions are all already on
        // the menu gets no header.
        removeCurrentActions(airtimeItems, currentActionItems)
        if (airtimeItems.isNotEmpty()) {
            menuItems.add(MenuItem2.HeaderMenuItem(titleRes = R.string.title_airtime))
            menuItems.addAll(airtimeItems)
        }

        val moveMoneyItems = ArrayList<MenuItem2>()
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.title_send_money,
                icon = "ic_action_payperson", titleKey = "title_send_money",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.PAY_PERSON)))
        // Send money to many is offered only while its feature flag is on.
        if (FeatureFlags.isSendMoneyToManyEnabled()) {
            moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.move_money_menu_send_money_to_many,
                    icon = "ic_send_money_many_red", titleKey = "move_money_menu_send_money_to_many",
                    actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.SEND_MONEY_TO_MANY)))
        }
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.move_money_menu_pay_into_bank,
                icon = "ic_action_money_to_bank_red", titleKey = "move_money_menu_pay_into_bank",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.PAY_INTO_BANK)))
        for (screen in getDynamicScreens(DynamicScreenItem.Category.PAY_MERCHANT)) {
            moveMoneyItems.add(MenuItem2.ActionMenuItem(icon = "ic_action_merchant", titleKey = screen.title,
                    actionData = ActionListItem.ActionItemData(flow = ActionFlow.DYNAMIC_SCREEN, screenId = toScreenId(screen.id))))
        }
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.move_money_menu_bci_pos,
                icon = "ic_action_pos", titleKey = "move_money_menu_bci_pos",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.WITHDRAW_BCI_POS)))
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.ds_screen_title_pay_business,
                icon = "ic_action_business", titleKey = "ds_screen_title_pay_business",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.PAY_BUSINESS)))
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.customize_menu_cash_out_agent_title,
                icon = "ic_action_merchant", titleKey = "customize_menu_cash_out_agent_title",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.WITHDRAW_AGENT)))
        moveMoneyItems.add(MenuItem2.ActionMenuItem(titleRes = R.string.customize_menu_cash_out_atm_title,
                icon = "ic_action_atm", titleKey = "customize_menu_cash_out_atm_title",
                actionData = ActionListItem.ActionItemData(flow = ActionFlow.NATIVE, type = ActionType.WITHDRAW_ATM)))
        removeCurrentActions(moveMoneyItems, currentActionItems)
        if (moveMoneyItems.isNotEmpty()) {
            menuItems.add(MenuItem2.HeaderMenuItem(titleRes = R.string.title_move_money))
            menuItems.addAll(moveMoneyItems)
        }

        val serviceItems = ArrayList<MenuItem2>()
        val repository = AppManager.getInstance().repository
        val screens = ArrayList<DynamicScreenItem>()
        for (screen in repository.getServiceScreens() as Iterable<DynamicScreenItem>) {
            val groupId = screen.groupId
            // A grouped screen is never offered itself; only its children are.
            if (groupId != 0) {
                // grouped screens are listed by their children, which take the group's icon
                val children = repository.getGroupScreens(groupId)
                for (child in children) {
                    child.icon = screen.icon
                }
                screens.addAll(children)
            } else {
                screens.add(screen)
            }
        }
        for (screen in screens) {
            serviceItems.add(MenuItem2.ActionMenuItem(icon = orDefault(screen.icon, ""), titleKey = screen.title,
                    actionData = ActionListItem.ActionItemData(flow = ActionFlow.DYNAMIC_SCREEN, screenId = toScreenId(screen.id))))
        }
        removeCurrentActions(serviceItems, currentActionItems)
        if (serviceItems.isNotEmpty()) {
            menuItems.add(MenuItem2.HeaderMenuItem(titleRes = R.string.title_services))
            menuItems.addAll(serviceItems)
        }

        // Sections come in a fixed order: airtime, move money, services. If every section is
        // empty, the list has no items.
        return MenuItem2.ListMenuItem(titleRes = R.string.customize_menu_select_action_title, items = menuItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as g).v()?.run {
            q(getString(R.string.settings_page_customize_menu))
            m(true)
            n(true)
        }
        val rvActions: RecyclerView = view.findViewById(R.id.rv_customize_menus)
        val vReset: View = view.findViewById(R.id.customize_menus_header_reset)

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
                // The adapter gets a copy, so it never shares the list instance held by the
                // LiveData.
                items = ArrayList(it)
                // Full refresh: the new list is not diffed against the old one.
                notifyDataSetChanged()
            }
        })
        // The reset control follows the visible LiveData: shown on true, removed from layout on
        // false.
        viewModel.visible.observe(viewLifecycleOwner, ResetVisibilityObserver(vReset))
        viewModel.loadMenus()
    }

    override fun onStarted() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
