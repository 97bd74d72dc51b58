/*
 * A Material TabLayout that, when created, registers a TabCallbackListener built from itself. It
 * also holds an optional TabTitleProvider, which maps a tab position to its title and is assigned
 * through setTabChangeListener.
 */
package com.ixvoza.mpesa.v2.common

import android.content.Context
import android.util.AttributeSet
import app.ui.TabCallbackListener
import com.google.android.material.tabs.TabLayout

class LibTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs, 0) {

    var titleProvider: TabTitleProvider? = null

    init {
        addOnTabSelectedListener(TabCallbackListener(this))
    }

    interface TabTitleProvider {
        fun getTabTitle(position: Int): String
    }

    fun setTabChangeListener(listener: TabTitleProvider) {
        titleProvider = listener
    }


}
