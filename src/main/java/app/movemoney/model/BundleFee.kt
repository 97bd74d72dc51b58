package app.movemoney.model

import feature.movemoney.bundle.BundleFeeType

/** One allowance of a bundle plan: its kind and the amount as the configuration writes it. */
data class BundleFee(val type: BundleFeeType, val value: String)
