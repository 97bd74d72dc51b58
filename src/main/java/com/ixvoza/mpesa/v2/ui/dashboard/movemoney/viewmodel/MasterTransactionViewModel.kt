package com.ixvoza.mpesa.v2.ui.dashboard.movemoney.viewmodel

/**
 * The view model of a whole payment flow, which the flow's forms share: the move money view model
 * that MoveMoneyFragment holds (the forms reach it through their parent fragment).
 */
typealias MasterTransactionViewModel = app.movemoney.viewmodel2.MoveMoneyViewModel
