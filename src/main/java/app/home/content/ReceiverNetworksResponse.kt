/*
 * Wraps a version and a nested data object that holds two string lists, one for pay-person
 * networks and one for airtime networks.
 */
package app.home.content

import com.google.gson.annotations.SerializedName

class ReceiverNetworksResponse {
    @SerializedName("version")
    var version: Int? = null

    @SerializedName("data")
    var data: ReceiverNetworksData? = null

    /**
     * It is a nested class, not an inner one, so Gson can build it without an outer instance. Both
     * lists stay empty when absent.
     */
    class ReceiverNetworksData {
        @SerializedName("payPersonList")
        var payPersonList: List<String> = emptyList()

        @SerializedName("payAirtimeList")
        var payAirtimeList: List<String> = emptyList()
    }
}
