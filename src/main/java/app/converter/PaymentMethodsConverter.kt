/*
 * Converts a cashback batch response into a Cashback model. Each batch item becomes a Cashback2,
 * typed by its item id, and its limits become a PaymentAmount when present. The items are then
 * keyed by type, user and offer fields fill MerchantInfo, and the version is always V2.
 */
package app.converter

import cashback.Cashback
import cashback.Cashback2
import cashback.MerchantInfo
import cashback.PaymentAmount
import cashback2.CashbackLimitsDto
import rentario.RentaRioItemDto
import rentario.RentaRioResponseDto

class PaymentMethodsConverter(
    private val currencyCodeConverter: CurrencyCodeConverter
) {

    /**
     * Three known ids map to fixed types, and any other id is kept inside CustomPaymentType, so no
     * item is ever rejected here.
     */
    private fun toPaymentType(from: RentaRioItemDto): Cashback2.PaymentType = when (from.id) {
        "new_card" -> Cashback2.PaymentType.NewCardType
        "yabank" -> Cashback2.PaymentType.YaBankType
        "sbp" -> Cashback2.PaymentType.SbpType
        else -> Cashback2.PaymentType.CustomPaymentType(from.id)
    }

    /**
     * Limit and spent are converted to Double, and the currency goes through
     * CurrencyCodeConverter.
     */
    internal fun toAmountDetails(from: CashbackLimitsDto): PaymentAmount =
        PaymentAmount(
            fromDate = from.periodStart,
            toDate = from.periodEnd,
            limit = from.spendingLimit.toDouble(),
            spent = from.spent.toDouble(),
            code = currencyCodeConverter.toApiCurrency(from.currency)
        )

    fun toPaymentMethods(from: RentaRioResponseDto): Cashback {
        // associateBy keeps the last item for each type, so items with equal types collapse into
        // one map entry.
        val cashbackList = from.cashback.map { cashbackItem ->
            Cashback2(
                type = toPaymentType(cashbackItem),
                amount = cashbackItem.amount,
                isYaBank = cashbackItem.isYaBank,
                amountDetails = cashbackItem.cashbackLimits?.let { toAmountDetails(it) }
            )
        }.associateBy { it.type }

        return Cashback(
            cashbacks = cashbackList,
            merchantInfo = MerchantInfo(
                reference = from.user.reference,
                isPlusUser = from.user.hasPlus,
                trialAccepted = from.offers.minusTrial.accepted
            ),

            version = Cashback.Version.V2
        )
    }
}
