/*
 * Serializable set of a user's payment methods: a list of cards and a list of SBP tokens.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tokens use the serialized key "sbp_tokens", and neither list has a default, so both must be
 * present.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.UserPaymentMethodsDto")
data class UserPaymentMethodsDto(
    val cards: List<UserCardDto>,
    @SerialName("sbp_tokens")
    val sbpTokens: List<SbpTokenDto>,
)
