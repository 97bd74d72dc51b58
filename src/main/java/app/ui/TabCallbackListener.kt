/*
 * Shows the selected tab's title in bold and restores the plain title when the tab is deselected,
 * reading titles from the layout's titleProvider.
 */
package app.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.google.android.material.tabs.TabLayout
import com.ixvoza.mpesa.v2.common.LibTabLayout

class TabCallbackListener(private val layout: LibTabLayout) : TabLayout.OnTabSelectedListener {
  override fun onTabSelected(tab: TabLayout.Tab) {
    val spanTitle = SpannableStringBuilder()
    val spanStyle = StyleSpan(Typeface.BOLD)
    val start = spanTitle.length
    // The builder starts empty, so start is 0 and the bold span covers the whole title; a missing
    // provider or title gives an empty string.
    spanTitle.append(layout.titleProvider?.getTabTitle(tab.position).orEmpty())

    spanTitle.setSpan(
      spanStyle,
      start,
      spanTitle.length,
      Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    tab.text = spanTitle
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
    // Replaces the bold spanned text with a plain string for the same position.
    tab.text = layout.titleProvider?.getTabTitle(tab.position).orEmpty()
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
    return
  }
}
