package app.payment.menu

import app.payment.config2.FeatureGate
import app.payment.config2.Features
import org.koin.core.definition.Definition

/**
 * Koin definition that hands the payment switches (FeatureFlag) to the FeatureGate singleton and
 * provides it.
 */
val featuresDefinition: Definition<Features> = {
    FeatureGate.features = get<app.payment.config2.FeatureFlag>()
    FeatureGate
}
