/*
 * Bank logo variants, each optional, read from uppercase JSON keys.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the null defaults.
 */
@Serializable
data class BankLogoDto(
    @SerialName("SHORT")
    val shortLogo: BankLogoItemDto? = null,
    @SerialName("CIRCLE")
    val circleLogo: BankLogoItemDto? = null,
)
