package app.shortcut

import android.content.Context

/**
 * The switches of the agent, business and secondary app variants, under the names their
 * implementations use (nothing in the code tells what each one switches). isS alone may be
 * computed at each call; isO0 is asked for a context.
 */
interface ShortcutFlags {
    fun isS(): Boolean
    fun isC0(): Boolean
    fun isD0(): Boolean
    fun isE0(): Boolean
    fun isF0(): Boolean
    fun isG(): Boolean
    fun isJ0(): Boolean
    fun isK(): Boolean
    fun isK0(): Boolean
    fun isL(): Boolean
    fun isM(): Boolean
    fun isX(): Boolean
    fun isY(): Boolean
    fun isA0(): Boolean
    fun isB0(): Boolean
    fun isC0Flag(): Boolean
    fun isI0(): Boolean
    fun isL0(): Boolean
    fun isM0(): Boolean
    fun isO(): Boolean
    fun isO0(context: Context): Boolean
    fun isP0(): Boolean
    fun isQ0(): Boolean
    fun isR0(): Boolean
    fun isT0(): Boolean
    fun isV0(): Boolean
    fun isW0(): Boolean
    fun isY0(): Boolean
    fun isZ0(): Boolean
}
