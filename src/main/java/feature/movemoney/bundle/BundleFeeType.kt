package feature.movemoney.bundle

/** The kinds of allowance a bundle plan gives. */
enum class BundleFeeType {
    SMS,
    CALLS,
    DATA
}
