/*
 * Base URL of the card vault's API.
 */
package app.trust

data class TrustBaseUrl(val value: String)
