/*
 * A request's arguments as OkHttp sends them: a body for methods that carry one, else query
 * parameters.
 */
package network.base

import okhttp3.RequestBody

class EncodedPayload(
    val body: RequestBody?,
    val queryParams: Map<String, String>,
)
