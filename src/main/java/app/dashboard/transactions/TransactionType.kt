package app.dashboard.transactions

/** Whether a statement record took money from the account (debit) or put money in (credit). */
enum class TransactionType {
    DebitType,
    CreditType,
    UnknownType
}
