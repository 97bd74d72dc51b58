package app.storage.room

import app.config.database.entity.CustomerInfo

/**
 * The customer info goes to the ActivationCustomerInfo DAO as it is, with no transformation.
 */
internal suspend fun storeCustomerInfo(helper: RoomDatabaseHelper, customerInfo: CustomerInfo) {
    helper.database.getActivationCustomerInfoDao().insert(customerInfo)
}
