/*
 * Runs one mini-statement submission into a flow collector. It first emits Loading with the
 * account number, then builds a MiniStatements request from the account id and filters. It emits
 * KnownValue with the account number on a true result, and EmptyResource on a false result or any
 * exception.
 */
package app.balance.repository

import app.json.business.MiniStatements
import app.movemoney.model.Resource
import app.sdk.model.TransactionRecord
import kotlinx.coroutines.flow.FlowCollector

class DownloadMiniStatementsFlow(
    private val repository: MiniStatementsRepo,
    private val accountNumber: String,
    private val accountId: String,
    private val filters: List<TransactionRecord>
) {

    suspend operator fun invoke(emitter: FlowCollector<Resource<String>>) {
        emitter.emit(Resource.Loading(accountNumber))
        try {
            val request = MiniStatements.build(accountId, filters)
            // The second element of the returned pair is taken as the success flag. The cast below
            // throws if that element isn't a Boolean, and the catch turns the throw into
            // EmptyResource.
            val response = repository.requestManager.submitMiniStatements(request, accountNumber).second
            if (response as Boolean) {
                emitter.emit(Resource.KnownValue(accountNumber))
            } else {
                emitter.emit(Resource.EmptyResource())
            }
        } catch (e: Exception) {
            emitter.emit(Resource.EmptyResource())
        }
    }
}
