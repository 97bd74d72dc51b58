/*
 * Fetches MutableMpesaRepository from the scope and returns its getSettings() result each call.
 */
package app.di

import app.storage.MutableMpesaRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SettingsFactory = { scope: Scope, _: DefinitionParameters ->
    scope.get<MutableMpesaRepository>().getSettings()
}
