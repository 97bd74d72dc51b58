/*
 * Shows a three-page introduction in a ViewPager2, with a TabLayout of spaced dots below it, and
 * shares OnboardingViewModel with the host activity. Continue moves to the next page. On the last
 * page it marks the network off-net when the SIM is not allowed, then either requests the SMS
 * permissions or starts the onboarding flow. Back first steps the pager back a page and reports
 * the back press as unhandled only on the first page.
 */
package app.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import app.util.isSimAllowed
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OobeFragment : BaseOnboardingFragment("Oobe") {

    /**
     * Renaming the getter avoids a JVM signature clash with the public getViewModel() function
     * below.
     */
    @get:JvmName("sharedViewModel")
    private val viewModel: OnboardingViewModel by sharedViewModel<OnboardingViewModel>()

    fun getViewModel() = viewModel

    private lateinit var oobePages: List<OobePageItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_oobe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page-change callback only logs the selected position.
        requireView().findViewById<ViewPager2>(R.id.viewpager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                logger.error("Oobe page selected: $position")
            }
        })

        // Built in onViewCreated because getString needs the fragment attached to a context.
        oobePages = listOf(
            OobePageItem(
                R.drawable.ic_locked,
                getString(R.string.onboarding_oobe_page1_title),
                getString(R.string.onboarding_oobe_page1_message)
            ),
            OobePageItem(
                R.drawable.ic_oobe_home,
                getString(R.string.onboarding_oobe_page2_title),
                getString(R.string.onboarding_oobe_page2_message)
            ),
            OobePageItem(
                R.drawable.ic_savings,
                getString(R.string.onboarding_oobe_page3_title),
                getString(R.string.onboarding_oobe_page3_message)
            )
        )

        val oobePagerAdapter = OobePagerAdapter(oobePages)
        requireView().findViewById<ViewPager2>(R.id.viewpager).adapter = oobePagerAdapter

        // The mediator needs the adapter set first; attach() then creates one tab per page, and
        // the empty configuration leaves each tab without text.
        TabLayoutMediator(
            requireView().findViewById(R.id.tablayout),
            requireView().findViewById(R.id.viewpager),
            { tab, position -> }
        ).attach()

        // adds spacing to the dots section
        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tablayout).tabCount) {
            // The TabLayout's first child is the strip that holds the tab views. Each tab gets the
            // padding dimension as left and right margins, with zero top and bottom margins.
            val tabLayout: View = (requireView().findViewById<TabLayout>(R.id.tablayout)
                .getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams: ViewGroup.MarginLayoutParams = tabLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                resources.getDimensionPixelSize(R.dimen.onboarding_oobe_dots_padding),
                0,
                resources.getDimensionPixelSize(R.dimen.onboarding_oobe_dots_padding),
                0)
            tabLayout.requestLayout()
        }

        requireView().findViewById<LibButton>(R.id.continueButton).apply {
            text = context.getString(R.string.form_continue)
            setOnClickListener {
                logger.error("OOBE Continue")
                // With three pages, itemCount - 1 is 2. On index 2 the flow continues; on index 0
                // or 1 the pager advances by one.
                if (requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem
                    >= oobePagerAdapter.itemCount - 1) {
                    // An allowed SIM leaves network unchanged, so it is never set back to OnNet
                    // here.
                    if (!context.isSimAllowed()) {
                        getViewModel().network = OnboardingViewModel.NetworkType.OffNet
                    }
                    // If either SMS permission is missing, both are requested and this click does
                    // not start the flow. Only when both are already granted does it call
                    // startOnboardingFlow.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.SEND_SMS
                        ) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.RECEIVE_SMS
                        ) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                requireActivity(),
                                arrayOf(
                                    Manifest.permission.SEND_SMS,
                                    Manifest.permission.RECEIVE_SMS
                                ),
                                1  // request code
                            )
                    } else {
                        getViewModel().startOnboardingFlow(context)
                    }
                } else {
                    requireView().findViewById<ViewPager2>(R.id.viewpager).let {
                        it.currentItem = it.currentItem + 1
                    }
                }
            }
        }
    }

    /**
     * Holds one page's icon resource, title and message, passed in a list to OobePagerAdapter.
     */
    data class OobePageItem(
        @DrawableRes val icon: Int,
        var title: String,
        var subTitle: String
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        /**
         * Results for any other request code are ignored.
         */
        if (requestCode == 5) {
            // result 7 continues to the terms, any other result closes the activity
            if (resultCode == 7) {
                getViewModel().setOnboardingStep(
                    OnboardingViewModel.OnboardingStep.Terms
                )
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Returns true after moving back one page, which consumes the back press.
     */
    override fun popChildFragment(): Boolean {
        return if (requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem > 0) {
            requireView().findViewById<ViewPager2>(R.id.viewpager).let {
                it.currentItem = it.currentItem - 1
            }
            true
        } else {
            false  // already on the first page
        }
    }

    /**
     * The back arrow is always shown on this screen.
     */
    override fun isBackButtonVisible(): Boolean {
        return true
    }
}
