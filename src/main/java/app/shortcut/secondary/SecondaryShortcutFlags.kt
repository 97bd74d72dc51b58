/*
 * Supplies the secondary variant's ShortcutFlags answers as fixed constants, and isO0 ignores its
 * Context. It matches BusinessShortcutFlags except that isY returns true and isM0 returns false.
 * It matches the agent set except for isS, isD0, isL0, isQ0 and isR0, which all return false here.
 */
package app.shortcut.secondary

import android.content.Context

import app.shortcut.ShortcutFlags

class SecondaryShortcutFlags() : ShortcutFlags {
    override fun isA0() = false
    override fun isB0() = false
    override fun isC0Flag() = true
    override fun isI0() = true
    override fun isL0() = false
    override fun isM0() = false
    override fun isO0(context: Context) = false


    /**
     * This is a plain false, so unlike the agent set it never consults isNotTestSim.
     */
    override fun isS() = false

    override fun isC0() = false
    override fun isM() = true

    override fun isG() = true
    override fun isX() = false

    override fun isK() = false
    override fun isK0() = false

    override fun isO() = false

    override fun isL() = false

    override fun isY() = true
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
