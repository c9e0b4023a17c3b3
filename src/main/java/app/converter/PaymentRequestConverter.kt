/*
 * Builds a CashbackRequestDto from PaymentData2, with the same checkout sheet as the batch request
 * and usage always true.
 */
package app.converter

import app.cashback5.CashbackRequestDto
import cashback.Cashback2
import cashback.PaymentData2
import cashback2.CheckoutSheet

class PaymentRequestConverter {

    fun toPaymentRequest(from: PaymentData2): CashbackRequestDto {
        // cardId is taken only from a CustomPaymentType, so every other payment type leaves it
        // null.
        return CashbackRequestDto(
            checkoutSheet = CheckoutSheet(
                merchantId = from.merchantId.value,
                orderTotal = from.totalAmount,
                currencyCode = from.currencyCode.name

            ),
            cardId = (from.paymentType as? Cashback2.PaymentType.CustomPaymentType)?.id,
            showYaBank = from.paymentType == Cashback2.PaymentType.YaBankType,
            usage = true
        )
    }
}
