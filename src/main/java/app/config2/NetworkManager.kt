package app.config2

import android.content.ContentValues
import android.content.Context
import android.util.Log
import app.service.base.AbstractHttpResponseHandler
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Synchronous HTTP(S) client of the gateway calls (GatewayRequestManager, WitHttpsClient,
 * UpdateSmsWhitelistAction). Every call returns only after the handler has been filled: its
 * status gets the HTTP code, and parse() gets the response body (the error body for non-2xx
 * codes, so a JSON error status can still be read), or null when there is none. A failure to
 * connect or read leaves status unset and puts the exception in handler.exception.
 *
 * The connection comes from URL.openConnection, so https URLs use the process-wide default SSL
 * socket factory that the start-up pinning installs.
 *
 * The callers name fixed backend hosts (https://<name>.example:443/...). When the system property
 * [BACKEND_URL_PROPERTY] is set (tests and the start command set it to the local backend
 * replacement, e.g. http://127.0.0.1:PORT), the scheme, host and port of those URLs are replaced
 * by it and the path is kept; without it the URLs go out as the callers wrote them.
 */
class NetworkManager(val context: Context) {

    /** Connect and read timeout of the next calls in ms; null goes back to DEFAULT_TIMEOUT. */
    @Volatile
    private var timeout: Int? = null

    fun setTimeout(timeout: Int?) {
        // A zero or negative value would mean "wait forever" to HttpURLConnection.
        this.timeout = timeout?.takeIf { it > 0 }
    }

    /** POSTs body (the encrypted gateway payload) with headers. */
    fun send(
        url: String,
        contentType: String?,
        body: String?,
        headers: ContentValues?,
        handler: AbstractHttpResponseHandler,
        verbose: Boolean,
    ) = request("POST", url, contentType, body, headers, null, handler, verbose, "send")

    fun post(
        url: String,
        contentType: String?,
        body: String?,
        headers: ContentValues?,
        handler: AbstractHttpResponseHandler,
        verbose: Boolean,
    ) = request("POST", url, contentType, body, headers, null, handler, verbose, "post")

    /** A GET without a body. */
    fun get(
        url: String,
        contentType: String?,
        headers: ContentValues?,
        handler: AbstractHttpResponseHandler,
        verbose: Boolean,
    ) = request("GET", url, contentType, null, headers, null, handler, verbose, "get")

    /** Same as get. */
    fun execute(
        url: String,
        contentType: String?,
        headers: ContentValues?,
        handler: AbstractHttpResponseHandler,
        verbose: Boolean,
    ) = request("GET", url, contentType, null, headers, null, handler, verbose, "execute")

    /**
     * Sends one request with any method and fills handler as described on the class.
     *
     * @param query parameters appended to the URL, URL-encoded in UTF-8; null values are skipped
     * @param body sent in UTF-8 when not null (never for GET)
     * @param verbose logs the method, URL, status and duration (never a header or body value)
     * @param name the caller's label in that log line
     */
    fun request(
        method: String,
        url: String,
        contentType: String?,
        body: String?,
        headers: ContentValues?,
        query: ContentValues?,
        handler: AbstractHttpResponseHandler,
        verbose: Boolean,
        name: String?,
    ) {
        val start = System.currentTimeMillis()
        var connection: HttpURLConnection? = null
        var code: Int? = null
        try {
            connection = URL(withQuery(routed(url), query)).openConnection() as HttpURLConnection
            val limit = timeout ?: DEFAULT_TIMEOUT
            connection.connectTimeout = limit
            connection.readTimeout = limit
            connection.requestMethod = method
            connection.useCaches = false
            connection.doInput = true
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType)
            }
            headers?.keySet()?.forEach { key ->
                val value = headers.getAsString(key)
                if (value != null) connection.setRequestProperty(key, value)
            }
            if (body != null && method != "GET") {
                val bytes = body.toByteArray(Charsets.UTF_8)
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(bytes.size)
                connection.outputStream.use { it.write(bytes) }
            }
            code = connection.responseCode
            handler.setStatus(code, null, null)
            val stream: InputStream? = if (code in 200..299) connection.inputStream else connection.errorStream
            // The handler reads and closes the stream (null when the response has no body).
            handler.parse(stream)
        } catch (e: IOException) {
            handler.exception = e
        } catch (e: RuntimeException) {
            // A malformed URL, an unknown method or a non-HTTP URL.
            handler.exception = e
        } finally {
            connection?.disconnect()
            if (verbose) {
                Log.d(TAG, "${name ?: method}: $method $url -> ${code ?: handler.exception} in ${System.currentTimeMillis() - start} ms")
            }
        }
    }

    /** url with its fixed backend origin replaced by the BACKEND_URL_PROPERTY origin, when set. */
    private fun routed(url: String): String {
        val base = System.getProperty(BACKEND_URL_PROPERTY)?.trimEnd('/')
        if (base.isNullOrEmpty()) return url
        val match = FIXED_ORIGIN.find(url) ?: return url
        return base + url.substring(match.range.last + 1)
    }

    private fun withQuery(url: String, query: ContentValues?): String {
        if (query == null || query.size() == 0) return url
        val pairs = query.keySet().mapNotNull { key ->
            query.getAsString(key)?.let { URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(it, "UTF-8") }
        }
        if (pairs.isEmpty()) return url
        return url + (if (url.contains('?')) "&" else "?") + pairs.joinToString("&")
    }

    companion object {
        private const val TAG = "NetworkManager"

        /** The timeout when setTimeout has not set one, in ms. */
        const val DEFAULT_TIMEOUT = 30_000

        /** System property with the origin that replaces the fixed backend hosts. */
        const val BACKEND_URL_PROPERTY = "mpesa.backend.url"

        /** The origin of the backend hosts the code names: https, a name under .example, a port. */
        private val FIXED_ORIGIN = Regex("^https://[A-Za-z0-9.-]+\\.example(:[0-9]+)?")
    }
}
