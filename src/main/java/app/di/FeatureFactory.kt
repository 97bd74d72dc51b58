package app.di

import app.rating.AppRatingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory responsible for instantiating [AppRatingViewModel].
 */
val FeatureFactory: (Scope, DefinitionParameters) -> AppRatingViewModel = { _, _ ->
    AppRatingViewModel()
}
