/*
 * Supplies the business variant's ShortcutFlags answers, all as fixed constants, and none of them
 * reads device state; isO0 ignores its Context. Compared with the agent set, isS, isD0, isL0,
 * isQ0, isR0 and isY return false here, while isM0 returns true.
 */
package app.shortcut.business

import android.content.Context

import app.shortcut.ShortcutFlags

class BusinessShortcutFlags() : ShortcutFlags {

    override fun isA0() = false
    override fun isB0() = false
    override fun isC0Flag() = true
    override fun isI0() = true
    override fun isL0() = false
    /**
     * This is one of two answers that differ from SecondaryShortcutFlags. The other is isY, which
     * is false here and true there.
     */
    override fun isM0() = true
    override fun isO0(context: Context) = false


    override fun isS() = false

    override fun isC0() = false
    override fun isM() = true

    override fun isG() = true
    override fun isX() = false

    override fun isK() = false
    override fun isK0() = false

    override fun isO() = false

    override fun isL() = false

    override fun isY() = false
    override fun isJ0() = true

    override fun isD0() = false
    override fun isP0() = false
    override fun isQ0() = false
    override fun isR0() = false
    override fun isT0() = false
    override fun isV0() = false
    override fun isW0() = false

    override fun isF0() = false

    override fun isE0() = false

    override fun isY0() = true
    override fun isZ0() = true
}
