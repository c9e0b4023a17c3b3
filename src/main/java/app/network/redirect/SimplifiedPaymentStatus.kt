/*
 * Lists the three coarse payment states, which are decoded from JSON by their exact constant
 * names.
 */
package app.network.redirect

import kotlinx.serialization.Serializable

@Serializable
enum class SimplifiedPaymentStatus {
    PENDING, SUCCESS, FAILED
}
