package app.mobile.money.v2.ui.dashboard.movemoney

/** What a dynamic screen's configured actions ask of the screen: to go back, or the PIN pad. */
sealed class DynamicScreenActions {
    object Back : DynamicScreenActions()
    object OpenPinPad : DynamicScreenActions()
}
