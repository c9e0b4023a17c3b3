/*
 * Whether a request goes with the user's authorization: BaseHttpClient keeps one OkHttp client for
 * each value, the one for YES adding the OAuth header.
 */
package availability

enum class Availability(val isAvailable: Boolean) {
    YES(true),
    NO(false),
}
