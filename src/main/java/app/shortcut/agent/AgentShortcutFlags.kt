/*
 * Supplies the agent variant's answers to ShortcutFlags. Every override returns a fixed Boolean
 * except isS, which is worked out on each call through isNotTestSim. isO0 accepts a Context but
 * ignores it. No state is kept, so the answers can be read in any order.
 */
package app.shortcut.agent

import android.content.Context

import app.shortcut.ShortcutFlags
import app.util.isNotTestSim

class AgentShortcutFlags() : ShortcutFlags {
    /**
     * This is the only answer in the agent set that can change between calls; the business and
     * secondary flag sets return false here instead.
     */
    override fun isS() = isNotTestSim()
    override fun isC0() = false

    override fun isD0() = true

    override fun isE0() = false

    override fun isF0() = false

    override fun isG() = true

    override fun isJ0() = true

    override fun isK() = false

    override fun isK0() = false

    override fun isL() = false

    override fun isM() = true

    override fun isX() = false

    override fun isY() = true

    override fun isA0() = false

    override fun isB0() = false

    override fun isC0Flag() = true

    override fun isI0() = true

    override fun isL0() = true

    override fun isM0() = false

    override fun isO() = false

    override fun isO0(context: Context) = false

    override fun isP0() = false

    override fun isQ0() = true

    override fun isR0() = true

    override fun isT0() = false

    override fun isV0() = false

    override fun isW0() = false

    override fun isY0() = true
    override fun isZ0() = true

}
