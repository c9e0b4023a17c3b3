/*
 * Wraps a single MinusTrialDto, decoded from the minus_trial field.
 */
package cashback2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import network.models.MinusTrialsDto

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cashback.OffersDto")
data class OffersDto(
    @SerialName("minus_trial")
    val minusTrial: MinusTrialsDto,
)
