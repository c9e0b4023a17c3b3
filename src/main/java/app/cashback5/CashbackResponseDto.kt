/*
 * Holds a decoded cashback response.
 */
package app.cashback5

import cashback2.OffersDto
import cashback2.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lacking defaults, keys cashback, user and offers must all be present when decoding.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cashback.v1.CashbackResponseDto")
data class CashbackResponseDto(
    val cashback: CashbackDto,
    val user: User,
    val offers: OffersDto
)
