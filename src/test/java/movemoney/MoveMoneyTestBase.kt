package movemoney

import app.movemoney.MoneyOperation
import app.movemoney.model.ContactField
import app.movemoney.model.RequestField
import app.network.sdk.event.RequestTransactionEvent
import app.payment.menu.PaymentType
import app.sdk.listener.action.TransactionDetailsSdkListener.TransactionDetailsEvent
import app.util.performRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import pin.PinFlowTestBase
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Move money from Ana's dashboard: the operation of a payment type as paymentModule provides it,
 * its form filled in, its details request and its payment sent through the app's request layer to
 * the backend replacement, and the answers taken from the EventBus as the app posts them.
 */
abstract class MoveMoneyTestBase : PinFlowTestBase() {

    private val details = CopyOnWriteArrayList<TransactionDetailsEvent>()
    private val results = CopyOnWriteArrayList<RequestTransactionEvent>()

    private val subscriber = object {
        @Subscribe
        fun on(event: TransactionDetailsEvent) {
            details += event
        }

        @Subscribe
        fun on(event: RequestTransactionEvent) {
            results += event
        }
    }

    @After
    fun unregister() {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    /** Logs Ana in and returns the operation of type with its form filled in with number and amount. */
    protected fun operation(type: PaymentType, number: String, amount: String): MoneyOperation {
        loginToDashboard()
        EventBus.getDefault().register(subscriber)
        val operation = KoinJavaComponent.get(MoneyOperation::class.java, named(type.name))
        operation.formState.value!!.forEach {
            when (it) {
                is RequestField.Contact -> it.setValue(ContactField(number))
                is RequestField.Amount -> it.setValue(if (amount.isEmpty()) BigDecimal.ZERO else BigDecimal(amount))
                else -> {}
            }
        }
        operation.updateSubmitState()
        return operation
    }

    /** Sends the operation's details request; returns the error code of the answer ("" for details). */
    protected fun requestDetails(operation: MoneyOperation): String {
        operation.getPendingRequests().forEach { performRequest(it) }
        var code: String? = null
        waitFor("the details") {
            details.firstNotNullOfOrNull { operation.onDetailsResult(it) }?.let { code = it }
            code != null
        }
        return code!!
    }

    /** Sends the confirmed transaction (as after the PIN); returns the answer. */
    protected fun send(operation: MoneyOperation): RequestTransactionEvent {
        val request = operation.transactionRequests.single()
        performRequest(request)
        val id = request.values.getAsString("requestId")
        waitFor("the payment's result") { results.any { it.requestId == id } }
        return results.first { it.requestId == id }
    }

    /** Another operation of type, for the user already logged in by [operation]. */
    protected fun nextOperation(type: PaymentType): MoneyOperation = KoinJavaComponent.get(MoneyOperation::class.java, named(type.name))

    /** Sends all the operation's details requests (one per receiver); returns the error code of each answer ("" for details). */
    protected fun requestAllDetails(operation: MoneyOperation): List<String> {
        val ids = operation.getDetailsRequests().map { performRequest(it); it.values.getAsString("requestId") }
        waitFor("the details") { ids.all { id -> details.any { it.requestId == id } } }
        return ids.map { id -> operation.onDetailsResult(details.first { it.requestId == id })!! }
    }

    /** Sends every request of the confirmed transaction (as after the PIN); returns the answers in order. */
    protected fun sendAll(operation: MoneyOperation): List<RequestTransactionEvent> {
        val ids = operation.transactionRequests.map { performRequest(it); it.values.getAsString("requestId") }
        waitFor("the payments' results") { ids.all { id -> results.any { it.requestId == id } } }
        return ids.map { id -> results.first { it.requestId == id } }
    }
}
