package app.storage.room

import app.config.entity.RequestMoney
import java.util.ArrayList

class GetRequestMoneyRequestsCoroutine(
    private val helper: RoomDatabaseHelper,
    private val requests: ArrayList<RequestMoney>
) {
    /**
     * `addAll` returns false when the database gives no rows, because the list is unchanged.
     */
    suspend fun run(): Boolean {
        // 1. Database se raw list retrieve kiya ja raha hai
        val dao = helper.database.activationCustomerInfoDao
        val result = dao.getRequestMoneyList()

        // 2. Fetch kiye gaye results ko list me push kiya ja raha hai
        return requests.addAll(result)
    }
}
