/*
 * Lists the move-money sections and maps each one to the dashboard action that opens it.
 * createModel sends the four airtime-style sections to an airtime action, and every other section,
 * None included, to a move-money action with false as its second argument.
 */
package app.movemoney.type

import app.ui.viewmodel.ActionRequestBus

enum class MoveMoneyType {
	None,
	DynamicScreen,

	//Group1
	PayPerson,
	PayPersonFree,
	SendToMany,
	PayBusiness,
	PayMerchant,
	QRCode,
	WithdrawAtm,
	WithdrawAgent,
	PayIntoBank,

	Airtime,
	TopUp,
	Bundle,
	BundleOffer,
	Luku,
	DsTv,
	GovernmentPayment,
	International,
	CurrencyConverter,
	BankToMpesa,
	WithdrawBciPos,
	WithdrawCash,

	RequestMoney,
	ReverseTransaction,

	// Last, so the ordinals above stay as they are.
	ViewBalance;

	companion object {
		fun createModel(
			section: MoveMoneyType
		) : ActionRequestBus.DashboardAction {
			return when (section) {
				// For example, Bundle gives DashboardActionAirtime(Bundle), while PayPerson gives
				// DashboardActionMoveMoney(PayPerson, false).
				Airtime, TopUp, Bundle, BundleOffer ->
					ActionRequestBus.DashboardAction.DashboardActionAirtime(section)

				else                                ->
					ActionRequestBus.DashboardAction.DashboardActionMoveMoney(section, false)
			}
		}
	}
}
