package app.storage.room

import app.config.entity.RequestMoney

class StoreRequestMoneyRequestsCoroutine(
    private val helper: RoomDatabaseHelper,
    private val requests: List<RequestMoney>
) {
    suspend fun run() {
        // 1. Helper ko operation ka naam pass kar raha hai
        helper.logStart("storeRequestMoneyRequests")

        // 2. Database se purane saved "RequestMoney" records clear kiye ja rahe hain
        val deleteDao = helper.database.activationCustomerInfoDao
        // The no-argument overload clears the stored requests. The vararg overload below inserts.
        deleteDao.requestMoney()

        // 3. Incoming requests list ko array bana kar insert kiya ja raha hai
        val insertDao = helper.database.activationCustomerInfoDao
        // An empty `requests` list leaves the table empty, since the delete above has already run.
        insertDao.requestMoney(*requests.toTypedArray())
    }
}
