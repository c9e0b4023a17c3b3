/*
 * HTTP status codes that the network layer acts on.
 */
package network

enum class HttpStatus(val code: Int) {
    FORBIDDEN(403),
}
