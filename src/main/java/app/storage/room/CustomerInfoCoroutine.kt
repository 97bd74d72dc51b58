/*
 * Loads one customer record by msisdn, or through the latest-record query, and never returns null.
 */
package app.storage.room

import app.config.database.entity.CustomerInfo
import kotlin.jvm.internal.Ref

class CustomerInfoCoroutine(
    private val msisdn: String?,
    private val helper: RoomDatabaseHelper,
    private val ref: Ref.ObjectRef<CustomerInfo?>,
) {
    suspend operator fun invoke(): CustomerInfo {
        // Without an msisdn the first stored record is used.
        val info = if (!msisdn.isNullOrEmpty()) {
            val callDao = helper.database.customerInfoDao()
            callDao.readCustomerInfoByMsisdn(msisdn)
        } else {
            val callDao = helper.database.customerInfoDao()
            callDao.readLatestCustomerInfo()
        }
        // No matching row yields a placeholder record instead of null.
        return info ?: CustomerInfo("")
    }
}
