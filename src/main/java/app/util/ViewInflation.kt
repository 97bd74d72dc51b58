@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates layoutId with this group as parent, for an adapter's new row: not attached to it. */
fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

/** The same for callers that pass the parent as the first argument. */
@JvmName("inflateViewInto")
fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int): View = parent.inflateView(layoutId)
