/*
 * Models a payment sheet as a serializable value whose properties map to snake_case keys through
 * explicit serial names, so renaming a Kotlin property leaves the wire format unchanged.
 */
package paytoken.dto

import app.settings.CountryCode
import app.settings.CurrencyCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import network.models.MerchantDto

/**
 * The class-level serial name replaces the Kotlin class name as this type's serial identifier.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.PaymentSheetDto")
data class PaymentSheetDto(
    @SerialName("country_code")
    val countryCode: CountryCode,
    @SerialName("currency_code")
    val currencyCode: CurrencyCode,
    @SerialName("merchant")
    val merchant: MerchantDto,
    @SerialName("order")
    val order: OrderDto,
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentMethodDto>,
    @SerialName("version")
    val version: Int
)
