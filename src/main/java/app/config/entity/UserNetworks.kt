/*
 * Pairs a transaction type with the list of network names for it; both values are used for hashing
 * and equality, and the list is compared element by element in order.
 */
package app.config.entity

class UserNetworks(
    val transactionType: String,
    val networks: List<String>
) {
    /**
     * Empty defaults give a no-argument constructor, with an empty type and no networks.
     */
    constructor() : this("", emptyList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserNetworks) return false

        if (transactionType != other.transactionType) return false
        if (networks != other.networks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transactionType.hashCode()
        result = 31 * result + networks.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserNetworks(transactionType=$transactionType, networks=$networks)"
    }
}
