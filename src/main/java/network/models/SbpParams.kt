/*
 * What an SBP payment needs: the link that opens the bank app, and the bank's name.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SbpParams(
    val link: String? = null,
    @SerialName("bank_name")
    val bankName: String? = null,
)
