/*
 * Builds a cashback batch request from PaymentData2, filling the checkout sheet from the merchant
 * id, the order total and the currency's name, with usage always true.
 */
package app.converter

import cashback.PaymentData2
import cashback2.CheckoutSheet
import rentario.RentaRioRequestDto

class PaymentDataConverter {
    fun toPaymentMethod(from: PaymentData2): RentaRioRequestDto =
        RentaRioRequestDto(
            checkoutSheet = CheckoutSheet(
                merchantId = from.merchantId.value,
                orderTotal = from.totalAmount,
                currencyCode = from.currencyCode.name
            ),
            usage = true

        )
}
