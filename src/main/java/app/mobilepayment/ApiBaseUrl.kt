/*
 * Base URL of the mobile payment API.
 */
package app.mobilepayment

data class ApiBaseUrl(val url: String)
