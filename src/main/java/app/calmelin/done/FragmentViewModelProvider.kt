/*
 * Resolves a dashboard view model through Koin, scoped to the given fragment, with an optional
 * qualifier and parameters. Each invoke repeats the lookup.
 */
package app.calmelin.done

import androidx.fragment.app.Fragment
import app.dashboard.DashboardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FragmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DashboardViewModel {
    override fun invoke(): DashboardViewModel {
        return fragment.getViewModel(qualifier, parameters = parameters)
    }
}
