package app.balance.repository

import app.service.base.AbstractConfigHandler

/**
 * Only holds the handler that DownloadMiniStatementsFlow submits requests through.
 */
class MiniStatementsRepo(val requestManager: AbstractConfigHandler)
