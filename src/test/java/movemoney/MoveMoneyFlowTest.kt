package movemoney

import app.config.entity.ContactBean
import app.dashboard.DashboardViewModel
import app.manager.AppManager
import app.movemoney.MoneyOperation
import app.movemoney.model.Recipient
import app.movemoney.model.Resource
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.payment.menu.PaymentType
import app.util.performRequest
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * The payment flow's view model (as screensModule makes it for the dashboard) takes the
 * form's operation to the confirmation with the backend's details, and after the PIN to the done
 * screen, keeping the receiver among the recent contacts; a refused payment comes back to the
 * confirmation with its error.
 */
@RunWith(RobolectricTestRunner::class)
class MoveMoneyFlowTest : MoveMoneyTestBase() {

    private var flow: MoveMoneyViewModel? = null

    @After
    fun release() {
        flow?.release()
    }

    /**
     * The flow of PayPerson on Ana's dashboard, given the form's operation for number and amount:
     * on the confirmation, waiting for the details.
     */
    private fun startFlow(number: String, amount: String): Pair<MoveMoneyViewModel, MoneyOperation> {
        val operation = operation(PaymentType.PAY_PERSON, number, amount)
        val dashboard = launch(com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity::class.java, null)
        val bus = ViewModelProvider(dashboard)[DashboardViewModel::class.java]
        val vm = KoinJavaComponent.get(MoveMoneyViewModel::class.java, null) { parametersOf(MoveMoneyType.PayPerson, bus) }
        flow = vm
        assertEquals(ScreenState.Form, vm.screenState.value)
        vm.onTransactionCreated(operation)
        assertEquals(ScreenState.Confirmation, vm.screenState.value)
        return vm to operation
    }

    /** The flow as [startFlow], once the details arrived. */
    private fun flowFor(number: String, amount: String): Pair<MoveMoneyViewModel, MoneyOperation> {
        val (vm, operation) = startFlow(number, amount)
        waitFor("the confirmation") { operation.confirmation.value is Resource.KnownValue && vm.canProceed.value == true }
        return vm to operation
    }

    /** What TransactionFragment does after the PIN: a recipient per receiver, then the requests. */
    private fun confirmWithPin(vm: MoveMoneyViewModel, operation: MoneyOperation) {
        vm.showValidating()
        operation.transactionRequests.forEach {
            operation.recipients[it.values.getAsString("receiver")] = Recipient(it.values.getAsString("requestId"))
            performRequest(it)
        }
    }

    @Test
    fun anaSendsMoneyToJoaoThroughTheFlow() {
        val (vm, operation) = flowFor("258840000002", "100")
        confirmWithPin(vm, operation)
        waitFor("the done screen") { vm.screenState.value == ScreenState.Complete }

        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertTrue(vm.lastTransactionId?.transactionId.orEmpty().isNotEmpty())
        val recents = AppManager.getInstance().logicManager.contactManager.getContactsByType(ContactBean.ContactType.CONTACT)
        assertEquals("258840000002", recents.first().msisdn)
    }

    @Test
    fun insufficientFundsComeBackToTheConfirmationWithTheError() {
        val (vm, operation) = flowFor("258840000002", "2600")
        confirmWithPin(vm, operation)
        waitFor("the refusal") { vm.errorMessage.value != null }

        assertEquals(ScreenState.Confirmation, vm.screenState.value)
        assertTrue(vm.errorMessage.value!!.isNotEmpty())
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun aNumberWithoutCustomerIsRefusedOnTheConfirmation() {
        val (vm, _) = startFlow("258849999999", "100")
        waitFor("the refusal") { vm.errorMessage.value != null }

        assertEquals(ScreenState.Confirmation, vm.screenState.value)
        assertEquals(false, vm.canProceed.value)
    }
}
