/*
 * Turns a cashback response DTO into a CashbackInfo: the points for the chosen payment, the bank's
 * card and SBP are copied from its cashback part, merchant info is built from its user and offers
 * parts, and an optional limit is converted as the batch converter converts one.
 */
package app.converter

import app.cashback5.CashbackResponseDto
import cashback.CashbackInfo
import cashback.MerchantInfo

class CardConverter(
    private val paymentMethodsConverter: PaymentMethodsConverter
) {
    fun convert(from: CashbackResponseDto): CashbackInfo {
        return with(from) {
            // A null limit stays null.
            CashbackInfo(
                amount = cashback.amount,
                bankAmount = cashback.yaBankAmount,
                sbpAmount = cashback.sbpTotalAmount,
                limit = cashback.cashbackLimits?.let(paymentMethodsConverter::toAmountDetails),
                merchantInfo = MerchantInfo(
                    reference = user.reference,
                    isPlusUser = user.hasPlus,
                    trialAccepted = offers.minusTrial.accepted,
                ),
            )
        }
    }
}
