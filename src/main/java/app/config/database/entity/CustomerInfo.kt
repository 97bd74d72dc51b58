package app.config.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of `ActivationCustomerInfo`: what the activation flow learned about a customer, one row
 * per msisdn. customerStatus is the status code as the server sends it (for example "03").
 */
@Entity(tableName = "ActivationCustomerInfo")
data class CustomerInfo(
    @PrimaryKey var msisdn: String,
    var customerStatus: String = "",
    var firstName: String = "",
    var dateOfBirth: String = ""
)
