/*
 * One cashback entry decoded from JSON; SerialName maps snake_case keys to fields.
 */
package rentario

import cashback2.CashbackLimitsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent cashback_limits key decodes to null.
 */
@Serializable
public data class RentaRioItemDto(
    @SerialName("id")
    val id: String,
    @SerialName("is_yabank")
    public val isYaBank: Boolean,
    @SerialName("amount")
    val amount: String,
    @SerialName("cashback_limits")
    val cashbackLimits: CashbackLimitsDto? = null
)
