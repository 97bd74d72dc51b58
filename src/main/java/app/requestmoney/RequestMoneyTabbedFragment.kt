/*
 * Shows a two-page ViewPager2 of request lists under the activity toolbar, one page for each list
 * type, with tab titles that include a pending count. TabsPagerAdapter makes a
 * RequestMoneyListFragment for each page and passes the page index as its list type.
 * onAttachFragment then links each such child back to this fragment through the FragmentProvider
 * contract. Titles are built twice, once by the LibTabLayout title provider and once by the
 * TabLayoutMediator, so the two must stay in step. viewPager and tabsLayout look up views on each
 * read, so they only work while the fragment has a view.
 */
package app.requestmoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import d.a.a.a.fragment.BaseFragment
import app.movemoney.form.ui.FragmentProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import androidx.viewpager2.widget.ViewPager2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RequestMoneyTabbedFragment : BaseFragment("RequestMoneyTabbedList"), FragmentProvider {

    /**
     * Koin supplies the view model with a reference to getContext rather than a Context, so the
     * context is read only when the view model calls it.
     */
    private val viewModel: RequestMoneyListViewModel by viewModel { parametersOf(this::getContext) }
    /**
     * These are getters, not cached fields: each read runs findViewById on requireView(), which
     * throws before onCreateView or after onDestroyView.
     */
    private val viewPager get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
    private val tabsLayout get() = requireView().findViewById<LibTabLayout>(R.id.tabsLayout)

    /**
     * FragmentStateAdapter adds its pages through this fragment's child manager, so every list
     * page, whether new or restored, passes through here and gets its parent link.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is RequestMoneyListFragment) {
            childFragment.setTabbedParentInterface(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    /**
     * Returns this fragment itself as the FragmentProvider result.
     */
    override fun getFragment(): Fragment = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity is not an AppCompatActivity; the toolbar is found
        // in the activity's layout, not this fragment's.
        with(requireActivity() as AppCompatActivity) {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle(getString(R.string.request_money_requests_list))
        }

        // Tab 0 lists the sent requests, tab 1 the received ones
        viewPager.adapter = TabsPagerAdapter(this)
        // Position 0 gets the sent title and 1 the received title, each with RequestMoneyManager
        // appending the pending count for that position; any other position throws.
        tabsLayout.setTabChangeListener(object : LibTabLayout.TabTitleProvider {
            override fun getTabTitle(position: Int): String {
               return when (position) {
                    0 -> RequestMoneyManager.appendPendingCount(requireContext().getString(R.string.request_money_requests_list_sent_title), position)
                    1 ->  RequestMoneyManager.appendPendingCount(requireContext().getString(R.string.request_money_requests_list_received_title), position)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            }
        })

        // This builds the same titles as the provider above, but an unknown position only logs a
        // warning instead of throwing; attach() then links the tabs to the pager's pages.
        TabLayoutMediator(tabsLayout!!, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val title = when (position) {
                0 -> RequestMoneyManager.appendPendingCount(requireContext().getString(R.string.request_money_requests_list_sent_title), position)
                1 ->  RequestMoneyManager.appendPendingCount(requireContext().getString(R.string.request_money_requests_list_received_title), position)
                else -> {
                    logger.warning("Invalid number of fragments, position=$position")
                    ""
                }
            }

            tab.text = title
        }).attach()

        // Whenever the view is set up with the pager on any page other than 0, it jumps to the
        // sent tab without animation.
        if (viewPager.currentItem != 0) {
            viewPager.setCurrentItem(0, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both pages are RequestMoneyListFragment and differ only in the REQUEST_MONEY_LIST_TYPE
     * argument, which equals the position; for example, position 1 gives
     * {REQUEST_MONEY_LIST_TYPE=1}, the received list. Positions outside 0..1 throw.
     */
    class TabsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                0, 1 -> RequestMoneyListFragment()
            else -> throw IllegalArgumentException("Invalid number of fragments")
            }

            val bundle = Bundle()
            bundle.putInt("REQUEST_MONEY_LIST_TYPE", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
