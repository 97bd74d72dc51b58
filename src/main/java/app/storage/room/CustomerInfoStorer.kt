package app.storage.room

import app.config.database.entity.CustomerInfo

/**
 * The customer info goes to the metadata DAO as it is, with no transformation.
 */
internal suspend fun storeCustomerInfo(helper: RoomDatabaseHelper, customerInfo: CustomerInfo) {
    helper.database.getMetadataInfoDao().insert(customerInfo)
}
