/*
 * The banks that take SBP payments, and the member ids of those shown first as popular.
 */
package bank.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableBanksResponseDto(
    @SerialName("banks")
    val banks: List<AvailableBankDto>,
    @SerialName("popular_banks")
    val popularBanks: List<String> = emptyList(),
)
