/*
 * Serializable response that reads the created redirect id from "redirect_id".
 */
package app.network.redirect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateRedirectIdResponseDto(
    @SerialName("redirect_id")
    val redirectId: String,
)
