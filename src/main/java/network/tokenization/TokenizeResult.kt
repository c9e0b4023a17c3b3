/*
 * The outcome of a tokenization: its status and the token made for the card.
 */
package network.tokenization

import kotlinx.serialization.Serializable

@Serializable
data class TokenizeResult(
    val status: String,
    val token: String? = null,
)
