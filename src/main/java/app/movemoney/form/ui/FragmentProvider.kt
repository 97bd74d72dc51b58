/*
 * Lets a holder hand out the fragment it currently shows, or null.
 */
package app.movemoney.form.ui

import androidx.fragment.app.Fragment

interface FragmentProvider {
    fun getFragment(): Fragment?
}
