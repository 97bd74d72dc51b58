/*
 * Models who a transfer goes to: either a business, by short code and reference, or a contact, by
 * number with a registration status.
 */
package app.movemoney.model

sealed class Addressee {

    enum class RegistrationStatus {
        Registered,
        Unregistered,
        Unknown;

        companion object {
            /**
             * Any non-empty msisdn is Registered whatever the flag; an empty one is Unregistered
             * unless knownUnregistered is false, and null is always Unknown.
             */
            fun resolve(msisdn: String?, knownUnregistered: Boolean = true) = when {
                msisdn != null && msisdn.isNotEmpty() -> Registered
                knownUnregistered && msisdn != null -> Unregistered
                else -> Unknown
            }
        }

    }

    data class BusinessAddressee(
            var businessName: String = "",
            var shortCode: String = "",
            var reference: String = ""
    ) : Addressee()

    data class ContactAddressee(
            var contactName: String = "",
            var msisdn: String = "",
            var registrationStatus: RegistrationStatus = RegistrationStatus.Unknown
    ) : Addressee()

}
