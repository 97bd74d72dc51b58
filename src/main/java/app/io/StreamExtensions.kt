package app.io

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

/** Reads the rest of the stream into one byte array; the stream is not closed. */
fun InputStream.getBytes(): ByteArray = readBytes()

/**
 * Closes the stream, if any, for a finally block: a failure to close is logged under [tag] with
 * [method] naming the caller, and not thrown.
 */
fun Closeable?.close(tag: String, method: String) {
    try {
        this?.close()
    } catch (e: IOException) {
        Log.w(tag, "$method: cannot close the stream", e)
    }
}
