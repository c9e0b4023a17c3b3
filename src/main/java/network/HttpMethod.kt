/*
 * HTTP methods of the API requests, with the name OkHttp takes.
 */
package network

enum class HttpMethod(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
}
