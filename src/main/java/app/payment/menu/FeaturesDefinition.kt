package app.payment.menu

import app.payment.config2.Features
import org.koin.core.definition.Definition

/**
 * Koin definition that hands the features repository to the Features singleton and provides it.
 */
val featuresDefinition: Definition<Features> = {
    Features.init(get())
    Features
}
