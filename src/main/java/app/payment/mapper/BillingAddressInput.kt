/*
 * The browser data that starting a transaction sends for 3-D Secure: screen and window sizes,
 * the time zone offset in minutes, the colour depth, the language and whether Java runs.
 */
package app.payment.mapper

data class BillingAddressInput(
    val country: Int,
    val region: Int,
    val locality: Int,
    val street: Int,
    val building: Int,
    val apartment: Int,
    val postalCode: String,
    val comment: Boolean,
)
