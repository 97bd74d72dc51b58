/*
 * Hosts a two-tab pager, pay bill and pay merchant, where each tab is a MoveMoneyFormFragment. It
 * keeps the shared view model's moveMoneyType in step with the selected tab. The selected index
 * survives recreation through saved state, or it comes from the arguments on first creation. As a
 * FragmentProvider, it is injected into each form child when that child attaches. In
 * onViewCreated, the adapter is set before the tab mediator attaches, and the page callback is
 * registered before the pager jumps to the restored tab, so the jump also updates moveMoneyType.
 */
package app.calmelin.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.movemoney.form.ui.FragmentProvider
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.payment.menu.PaymentType
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PayBusinessTabbedFragment : BaseFragment("PayBusinessTabbed"),
    FragmentProvider {
    private val viewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }

    /**
     * Index of the selected tab: written by the page callback, saved in onSaveInstanceState and
     * read back in onViewCreated.
     */
    private var currentPosition = 0

    /**
     * Hands out the parent fragment rather than this one; the result is null when this fragment is
     * not nested.
     */
    override fun getFragment(): Fragment? {
        return parentFragment
    }

    /**
     * Only form children get this fragment as their formHelper; other child fragments are left
     * untouched.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is MoveMoneyFormFragment) {
            childFragment.formHelper = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tabs, container, false)

    /**
     * Only the tab index is written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(BUNDLE_CURRENT_POSITION, currentPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state takes priority over arguments. With no saved state and no arguments, the
        // safe call yields null and the elvis gives DEFAULT_POSITION, which is 0.
        currentPosition = if (savedInstanceState != null) {
            savedInstanceState.getInt(BUNDLE_CURRENT_POSITION, 0)
        } else {
            arguments?.getInt(ARGS_CURRENT_POSITION, 0)
        } ?: DEFAULT_POSITION

        // Sets the payments title and shows the up arrow; this step is skipped when there is no
        // support action bar.
        val actionBar = (requireActivity() as AppCompatActivity).getSupportActionBar()
        if (actionBar != null) {
            actionBar.title = getString(R.string.title_payments)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).run {
            adapter = TabsPagerAdapter(fragment = this@PayBusinessTabbedFragment)
        }
        // Gives LibTabLayout the same position-to-title mapping the mediator uses below; any
        // position other than 0 or 1 throws.
        requireView().findViewById<com.ixvoza.mpesa.v2.common.LibTabLayout>(R.id.tabsLayout)
            .setTabChangeListener(object :
                LibTabLayout.TabTitleProvider {
                override fun getTabTitle(position: Int): String {
                    return when (position) {
                        TAB_POSITION_PAY_BILL -> requireContext().getString(
                            R.string.payments_tab_pay_bill_business
                        )
                        TAB_POSITION_PAY_MERCHANT -> requireContext().getString(
                            R.string.payments_tab_pay_merchant
                        )
                        else -> throw IllegalArgumentException("Invalid number of fragments")
                    }
                }
            })
        // attach needs the pager's adapter to be set already, which is why the adapter is assigned
        // above first.
        TabLayoutMediator(
            requireView().findViewById(R.id.tabsLayout),
            requireView().findViewById(R.id.viewPager),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = when (position) {
                    TAB_POSITION_PAY_BILL -> requireContext().getString(R.string.payments_tab_pay_bill_business)
                    TAB_POSITION_PAY_MERCHANT -> requireContext().getString(R.string.payments_tab_pay_merchant)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            }
        ).attach()
        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(
                object :
                    androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                    // Tab 0 selects PayBusiness and tab 1 selects PayMerchant; any other position
                    // only updates currentPosition.
                    override fun onPageSelected(position: Int) {
                        currentPosition = position
                        when (position) {
                            TAB_POSITION_PAY_BILL -> {
                                viewModel.moveMoneyType = MoveMoneyType.PayBusiness
                            }
                            TAB_POSITION_PAY_MERCHANT -> {
                                viewModel.moveMoneyType = MoveMoneyType.PayMerchant
                            }
                        }
                    }
                })
        // The jump happens only when the pager is not already on the restored tab, for example
        // restoring tab 1 on a fresh pager at 0. It runs without smooth scrolling.
        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).apply {
            if (currentItem != currentPosition) {
                requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
                    .setCurrentItem(currentPosition, false)
            }
        }
    }

    companion object {

        /**
         * These positions must match the adapter's item count of 2 and the title mappings.
         */
        private const val TAB_POSITION_PAY_BILL = 0
        private const val TAB_POSITION_PAY_MERCHANT = 1
        private const val DEFAULT_POSITION = 0
        private const val BUNDLE_CURRENT_POSITION = "bundle_current_position"
        private const val ARGS_CURRENT_POSITION = "args_current_position"
    }

    /**
     * Built on this fragment, so the pager's pages are its child fragments; that is how
     * onAttachFragment sees each form.
     */
    inner class TabsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = 2

        /**
         * Each call creates a new form fragment flagged as a tab, with the payment type chosen by
         * position.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                TAB_POSITION_PAY_BILL -> {
                    MoveMoneyFormFragment.newInstance(PaymentType.PAY_BUSINESS, isTab = true)
                }
                TAB_POSITION_PAY_MERCHANT -> {
                    MoveMoneyFormFragment.newInstance(PaymentType.PAY_MERCHANT, isTab = true)
                }
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
        }
    }
}
