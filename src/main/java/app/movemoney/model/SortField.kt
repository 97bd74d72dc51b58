/*
 * Names the fields by which entries can be sorted.
 */
package app.movemoney.model

enum class SortField {
    Type,
    Network,
    Frequency,
    Name,
    Amount,
}
