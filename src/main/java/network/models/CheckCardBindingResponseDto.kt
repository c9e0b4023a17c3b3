/*
 * Holds the decoded reply to a card binding check, mapping snake_case JSON keys such as card_id
 * and status_3ds onto Kotlin properties.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a reply that lacks any of these keys still
 * decodes.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CheckCardBindingResponseDto")
data class CheckCardBindingResponseDto(
    @SerialName("status")
    val status: String? = null,
    @SerialName("card_id")
    val cardId: String? = null,
    @SerialName("status_3ds")
    val status3ds: String? = null,
    @SerialName("redirect_3ds_url")
    val redirectUrl: String? = null,
)
