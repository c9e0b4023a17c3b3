/*
 * Turns a cashback response DTO into a card-type CashbackInfo. Ids are copied from its cashback
 * part, merchant info is built from its user and offers parts, and an optional limit is converted
 * with the currency going through CurrencyCodeConverter.
 */
package app.converter

import app.cashback5.CashbackResponseDto
import cashback.CashbackInfo
import cashback.CashbackType
import cashback.MerchantInfo
import cashback.PaymentAmount
import cashback2.CashbackLimitsDto

class CardConverter(
    private val currencyCodeConverter: CurrencyCodeConverter
) {
    fun convert(from: CashbackResponseDto): CashbackInfo {
        return with(from) {
            // A null limit stays null, and type is always CARD whatever the response holds.
            CashbackInfo(
                cashbackId = cashback.cashbackId,
                transactionId = cashback.transactionId,
                limit = cashback.limit?.convertAmount(),
                offersId = cashback.offersId,
                programOfferId = cashback.programOfferId,
                programOfferTokenId = cashback.programOfferTokenId,
                programOfferTokenVersion = cashback.programOfferTokenVersion,
                merchantInfo = MerchantInfo(
                    orderId = user.orderId,
                    mcc = offers.merchant.mcc,
                    merchantName = offers.merchant.merchantName,
                ),
                type = CashbackType.CARD,
            )
        }
    }

    /**
     * periodStart becomes paidAt and periodEnd becomes availableUntil. spendingLimit becomes
     * number and spent becomes balance, both as Double, and the currency is mapped to the domain
     * currency.
     */
    private fun CashbackLimitsDto.convertAmount(): PaymentAmount {
        return with(this) {
            PaymentAmount(
                paidAt = periodStart,
                availableUntil = periodEnd,
                number = spendingLimit.toDouble(),
                balance = spent.toDouble(),
                currencyCode = currencyCodeConverter.toDomainCurrency(currency)
            )
        }
    }
}
