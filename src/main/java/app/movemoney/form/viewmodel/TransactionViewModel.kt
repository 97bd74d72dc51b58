package app.movemoney.form.viewmodel

/** The view model of a payment flow, as TransactionFragment knows it. */
typealias TransactionViewModel = app.movemoney.viewmodel.MoveMoneyViewModel
