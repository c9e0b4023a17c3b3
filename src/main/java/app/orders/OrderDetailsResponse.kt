/*
 * An order found by its payment URL: ids, currency, cart, metadata, the contact fields it
 * requires, the ways it can be paid, its discounts and whether it is paid upfront.
 */
package app.orders

import app.cart.Cart
import app.discount.DiscountDetails
import app.settings.CurrencyCode
import com.yandex.pay.inapps.base.api.Metadata
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.pay.inapps.base.api.token.RequiredFields
import network.models.PaymentMethod
import order.CheckoutOrderId
import payment.PaymentMethodType

data class OrderDetailsResponse(
    val orderId: OrderId,
    val paymentMethodId: PaymentMethod?,
    val merchantOrderId: CheckoutOrderId,
    val currencyCode: CurrencyCode,
    val cart: Cart,
    val metadata: Metadata?,
    val requiredFields: RequiredFields?,
    val paymentMethods: Set<PaymentMethodType>,
    val discountDetails: DiscountDetails?,
    val isPrepayment: Boolean,
    val unsupportedFeatures: List<String>?,
)
