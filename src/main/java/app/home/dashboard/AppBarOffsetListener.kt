/*
 * Fades the account container as the app bar collapses.
 */
package app.home.dashboard

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.absoluteValue

class AppBarOffsetListener(private val fragment: HomeFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Example: a scroll range of 200 and an offset of -50 give 1 - 50/100 = 0.5; alpha reaches
        // 0 at offset -100.
        fragment.accountContainer.alpha =
            1f - offset.absoluteValue / (appBarLayout.totalScrollRange * 0.5f)
    }
}
