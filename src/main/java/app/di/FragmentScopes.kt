package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The view model T of this fragment's Koin (2.2.3) view model scope, its ViewModelStore: the one
 * kept there, else made by T's definition with parameters, on first use. A child screen reads its
 * parent's with requireParentFragment().
 */
inline fun <reified T : ViewModel> Fragment.scope(noinline parameters: ParametersDefinition? = null): Lazy<T> =
    viewModel(parameters = parameters)

/** The same as [scope], for clazz, at once. */
fun <T : ViewModel> Fragment.scopeWith(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    getViewModel(qualifier, clazz = clazz, parameters = parameters)
