/*
 * The cart of an order loaded by its payment URL, as the cart screen shows it: the merchant, the
 * total in the order's currency and one product line a cart item.
 */
package app.payment.carousel

import app.cart.CartInfo
import app.cart.CartItem
import app.mapping.toDataModel
import app.orders.OrderDetailsResponse
import com.yandex.pay.inapps.base.api.MerchantData

internal fun OrderDetailsResponse.toCartInfo(merchantData: MerchantData): CartInfo = CartInfo(
    merchant = merchantData.toDataModel(),
    amount = cart.total,
    currencyCode = currencyCode,
    items = cart.items.map { CartItem.ProductItem(it.title.orEmpty(), it.total, currencyCode, it.quantity) },
    splitDiscount = null,
)
