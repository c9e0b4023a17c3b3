/*
 * Maps the snake_case JSON of an order fetched by payment URL onto Kotlin properties, nesting
 * cart, rule and discount DTOs.
 */
package network.models

import app.metadata.Metadata2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.settings.CurrencyCode
import order.CheckoutOrderId

/**
 * Rules, order IDs, cart and currency code have no defaults, so decoding fails if a key is absent;
 * the rest default to null, or false for is_prepayment.
 */
@Serializable
data class GetOrderByUrlDetailsDto(
    @SerialName("payment_method_rules")
    val paymentMethodRules: PaymentMethodRulesDto,
    @SerialName("order_id")
    val orderId: String,
    @SerialName("payment_method")
    val paymentMethod: PaymentMethod? = null,
    @SerialName("checkout_order_id")
    val checkoutOrderId: CheckoutOrderId,
    @SerialName("cart")
    val cart: CartDto,
    @SerialName("currency_code")
    val currencyCode: CurrencyCode,
    @SerialName("metadata")
    val metadata: Metadata2? = null,
    @SerialName("required_fields")
    val requiredFields: RequiredFieldsDto? = null,
    @SerialName("discounts")
    val discounts: DiscountsDto? = null,
    @SerialName("is_prepayment")
    val isPrepayment: Boolean = false,
    @SerialName("features")
    val features: FeaturesDto? = null
)
