/*
 * Serializable set of authentication methods; each constant is encoded by its own name.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.AuthMethodsDto")
enum class AuthMethodDto {
    PAN_ONLY,
    CLOUD_TOKEN
}
