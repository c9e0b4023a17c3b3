/*
 * Builds a cashback batch request from PaymentData2, filling the checkout sheet from the chosen
 * item id, amount and status name, with isSdk always true.
 */
package app.converter

import cashback.PaymentData2
import cashback2.CheckoutSheet
import rentario.RentaRioRequestDto

class PaymentDataConverter {
    fun toPaymentMethod(from: PaymentData2): RentaRioRequestDto =
        RentaRioRequestDto(
            checkoutSheet = CheckoutSheet(
                chooseItem = from.item.id,
                chooseMethod = from.amount,
                chooseStatus = from.status.name
            ),
            isSdk = true
        )
}
