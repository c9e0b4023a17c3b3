/*
 * Serializable description of an available bank, whose properties are read from the snake_case
 * JSON keys named in each SerialName.
 */
package bank.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName replaces the class name as the serial name. Properties with defaults
 * may be missing from the input. A missing is_web_client_active gives false, while an explicit
 * null gives null.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.banks.AvailableBankDto")
data class AvailableBankDto(
    @SerialName("member_id")
    val memberId: String,
    @SerialName("is_sbscr_supported")
    val isTokenSubscribeSupported: Boolean,
    @SerialName("member_name")
    val memberName: String,
    @SerialName("member_name_rus")
    val memberNameRus: String,
    @SerialName("issuer_bank")
    val issuerBank: String,
    @SerialName("schema")
    val bankScheme: String? = null,
    @SerialName("package_name")
    val bankPackageName: String? = null,
    @SerialName("web_client_url")
    val webClientUrl: String? = null,
    @SerialName("is_web_client_active")
    val isWebClientActive: Boolean? = false
)
