package app.movemoney.model

/**
 * Whether a completed transaction may be reversed by the customer; NONE when not known.
 */
enum class Reversibility {
    NONE,
    REVERSIBLE
}
