package app.movemoney.model

/**
 * Which side of a transaction the details and confirmation describe: none, both parties, the
 * customer and the receiving network (CNS_ONS), or only the charges.
 */
enum class AddresseeType {
    NONE,
    BOTH,
    CNS_ONS,
    CHARGES
}
