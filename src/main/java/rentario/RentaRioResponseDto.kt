/*
 * Batch response: a list of cashback entries together with user and offers data.
 */
package rentario

import cashback2.OffersDto
import cashback2.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three keys are required, having no defaults.
 */
@Serializable
public data class RentaRioResponseDto(
    @SerialName("cashback")
    val cashback: List<RentaRioItemDto>,
    @SerialName("user")
    val user: User,
    @SerialName("offers")
    val offers: OffersDto
)
