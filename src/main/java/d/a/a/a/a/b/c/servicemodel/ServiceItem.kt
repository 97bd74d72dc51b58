/*
 * Models one entry of a services list as either a URL item or a USSD item, sharing Int title,
 * subtitle and optional image, each with a mutable position.
 */
package d.a.a.a.a.b.c.servicemodel

sealed class ServiceItem {

    abstract val title: Int
    abstract val subTitle: Int
    abstract val image: Int?

    data class UrlServiceItem(
        var position: Int,
        override val title: Int,
        override val subTitle: Int,
        override val image: Int?,
        var url: Int
    ) : ServiceItem()

    data class UssdServiceItem(
        var position: Int,
        override val title: Int,
        override val subTitle: Int,
        override val image: Int?,
        var ussdCode:String?
    ) : ServiceItem()

}
