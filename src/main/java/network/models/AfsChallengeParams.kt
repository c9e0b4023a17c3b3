/*
 * Serializable holder of one optional URL, null when the key is absent.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class AfsChallengeParams(
    val url: String? = null
)
