/*
 * Bundles a request's URL, payload, replace parameters and callback name.
 */
package app.miniapp

data class MakeRequestParams(
  val url: String,
  val payload: String,
  val replaceParams: List<String>,
  val callback: String
)
