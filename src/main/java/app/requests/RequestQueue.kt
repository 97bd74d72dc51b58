/*
 * Contract for enqueueing or cancelling any number of AndroidPermission requests in one call.
 */
package app.requests

import app.permission.AndroidPermission

interface RequestQueue {
  fun enqueue(vararg requests: AndroidPermission)
  fun cancel(vararg requests: AndroidPermission)
}
