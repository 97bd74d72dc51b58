package app.miniapp.permission

/**
 * The customer's favourite businesses as the page receives them (JSON through Gson): name, icon
 * and short code.
 */
data class BusinessItem(val name: String?, val image: String, val shortCode: String)

data class BusinessList(val businesses: List<BusinessItem>)
