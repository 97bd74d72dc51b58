/*
 * Lists the kinds of user action, from bundle and airtime purchases to payments, withdrawals,
 * discovery cards and QR codes.
 */
package app.analytics

enum class ActionType {
    BuyBundles,
    InternationalTransfers,
    PayLuku,
    PayBill,
    PayDstv,
    PayGovernment,
    SendToBank,
    PayMerchant,
    PayPerson,
    SendMoneyToMany,
    BuyAirtime,
    WithdrawAgent,
    WithdrawATM,
    WithdrawBciPos,
    DiscoveryCards,
    QRCode
}
