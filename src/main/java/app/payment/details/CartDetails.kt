/*
 * Pairs a cart with a currency code as one immutable value.
 */
package app.payment.details

import app.cart.Cart
import app.settings.CurrencyCode

data class CartDetails(val currencyCode: CurrencyCode, val cart: Cart)
