/*
 * Turns the current cashback batch into display items for the user's chosen payment method.
 * listCashbacks wraps the repository's current batch in a list that is empty when there is none.
 * It then maps the batch through toCashbackItem, which picks the cashback for the method, parses
 * its percent and the plus percent, and converts its amount bounds into a range.
 */
package app.cashback2

import app.formatting.parseIntValue
import app.repository.CashbackRepository
import cashback.Cashback
import cashback.CashbackItem
import cashback.CashbackKind
import cashback.CashbackRange
import checkout.ui.PaymentMethod

class CashbackListUseCase(
    private val rentaRioRepository: CashbackRepository,
) {

    fun listCashbacks(userPaymentMethod: PaymentMethod): List<CashbackItem> {
        return listOfNotNull(rentaRioRepository.cachedCashback)
            .map { it.toCashbackItem(userPaymentMethod) }
    }

    private fun Cashback.toCashbackItem(userPaymentMethod: PaymentMethod): CashbackItem {
        // Sbp and Unspecified share the unspecified cashback, while a card gets the cashback tied
        // to its own id.
        val payCashback = when (userPaymentMethod) {
            is PaymentMethod.Card -> cashbackForCard(userPaymentMethod.cardId.value)

            PaymentMethod.NewCard -> newCardCashback()

            is PaymentMethod.Sbp,
            PaymentMethod.Unspecified -> unspecifiedCashback()
        }
        val percent = parseIntValue(payCashback)
        val plusPercent = parseIntValue(plusCashback())
        val amount = payCashback?.amountDetails
        val range = if (amount != null) {
            CashbackRange(amount.spent.toInt(), amount.limit.toInt())
        } else {
            // Zero, no cashback.
            CashbackRange(0, 0)
        }
        return CashbackItem(
            percent = percent,
            amount = range,
            kind = CashbackKind.PAY,
            plusPercent = plusPercent,
            isPlus = isPlusUser,
            trialAccepted = merchantInfo.trialAccepted,

        )
    }
}
