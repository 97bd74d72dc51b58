package app.storage.room

import app.config.entity.BundleItem

/** A stored bundle plan: a row of `Bundles`. */
typealias BundleDataEntity = BundleItem

/**
 * One choice of the bundle menus (a bundle type, a network or a frequency) as the `Bundles`
 * grouping queries return it: the columns of the first row of its group, by priority.
 */
data class BundlesDataAvailableEntity(
    var id: Int = 0,
    var name: String? = null,
    var bundleTypeName: String? = null,
    var provider: String? = null,
    var planType: String? = null,
    var frequencyType: String? = null,
    var priority: Int? = null
)
