/*
 * The user part of a cashback answer: the backend's reference for the user, the order it was
 * counted for, and whether the user has the subscription that earns points.
 */
package cashback2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val reference: String? = null,
    @SerialName("order_id")
    val orderId: String? = null,
    @SerialName("has_plus")
    val hasPlus: Boolean = false,
)

