package app.balance.repository

import app.movemoney.model.Resource
import app.sdk.model.TransactionRecord
import app.service.base.AbstractConfigHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds the handler that DownloadMiniStatementsFlow submits requests through.
 */
class MiniStatementsRepo(val requestManager: AbstractConfigHandler) {

    /**
     * Has the statements under [title] made into the PDF file [path] (DownloadMiniStatementsFlow):
     * Loading, then KnownValue with the path, or EmptyResource when it failed.
     */
    fun downloadMiniStatementsPdf(path: String, title: String, statements: List<TransactionRecord>): Flow<Resource<String>> =
        flow { DownloadMiniStatementsFlow(this@MiniStatementsRepo, path, title, statements)(this) }
}
