/*
 * Base URL of the payment backend's API.
 */
package app.network2

data class NetworkBaseUrl(val value: String)
