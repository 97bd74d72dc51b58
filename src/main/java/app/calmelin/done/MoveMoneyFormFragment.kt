package app.calmelin.done

import android.os.Bundle
import app.movemoney.form.ui.BaseFormFragment
import app.movemoney.form.ui.FragmentProvider
import app.payment.menu.PaymentType
import app.util.putEnum

/**
 * Form fragment created with a transaction type and whether it is shown inside a tab.
 */
class MoveMoneyFormFragment : BaseFormFragment("MoveMoneyForm") {

    /**
     * The fragment whose flow the form belongs to, when it is not the parent fragment (a tab of
     * PayBusinessTabbedFragment); null: the parent fragment.
     */
    var formHelper: FragmentProvider? = null

    companion object {
        /**
         * Readers of the arguments must use the same two keys, and read the enum the way putEnum
         * stores it.
         */
        fun newInstance(transactionType: PaymentType, isTab: Boolean): MoveMoneyFormFragment {
            return MoveMoneyFormFragment().also {
                it.arguments = Bundle().also {
                    it.putEnum("argument_transaction_type", transactionType)
                    it.putBoolean("argument_is_tab", isTab)
                }
            }
        }
    }



}
