/*
 * Maps cashback data for a payment method to a PlusLimitState without network calls.
 * resolveBonusOrNone handles a missing cashback. resolveBonusForMethod picks the per-method entry.
 * The private resolveBonus then checks ordered rules, where the first match wins. Separately,
 * hasExceededMax checks whether the unspecified value is above every custom payment type's value.
 */
package app.loyalty

import app.formatting.parseIntValue
import plus.PlusLimitState
import cashback.Cashback
import cashback.Cashback2
import cashback.MerchantInfo
import cashback.PaymentAmount
import checkout.ui.PaymentMethod

/**
 * Вычисляет статус плюс-бонусов для выбранного метода оплаты.
 *
 * Решение принимается на основе кэшбека и выбранного метода оплаты —
 * без сетевых запросов.
 */
fun resolveBonusOrNone(
    cashback: Cashback?,
    method: PaymentMethod
): PlusLimitState {
    return cashback
        ?.let { it.resolveBonusForMethod(method) }
        ?: PlusLimitState.none()
}

fun Cashback.resolveBonusForMethod(
    method: PaymentMethod
): PlusLimitState {
    // Sbp shares the unspecified entry, and a Card is looked up by its card id.
    val paymentCashback = when (method) {
        is PaymentMethod.Card -> cashbackForCard(method.cardId.value)
        is PaymentMethod.NewCard -> newCardCashback()
        is PaymentMethod.Unspecified, is PaymentMethod.Sbp -> unspecifiedCashback()
    }
    // A null entry still goes through parseIntValue and also gives a null amount.
    return resolveBonus(
        points = paymentCashback.parseIntValue(),
        amount = paymentCashback?.amountDetails,
        merchantInfo = merchantInfo
    )
}

private fun resolveBonus(
    points: Int,
    amount: PaymentAmount?,
    merchantInfo: MerchantInfo
): PlusLimitState {
    // Rule order decides the result: points=0, spent=100, limit=100 gives limitReached even if a
    // trial is available, while points=50, spent=60, limit=100 without a trial gives ALMOST_LIMIT,
    // because 110 is at least 100.
    return when {
        amount != null && points <= 0 && amount.spent >= amount.limit -> {
            PlusLimitState.limitReached()
        }

        // A trial that is available but not active wins over the remaining rules, including
        // almost-limit.
        merchantInfo.trialAccepted == false && !merchantInfo.isPlusUser -> {
            afterTrialBonus(points, merchantInfo)
        }

        amount != null && points <= 0 && amount.spent < amount.limit -> {
            PlusLimitState.none()
        }

        // From here on, points are positive whenever amount is present.
        amount != null && (points + amount.spent) >= amount.limit -> {
            PlusLimitState(PlusLimitState.LimitType.ALMOST_LIMIT, points, merchantInfo.reference)
        }

        points > 0 -> {
            PlusLimitState(PlusLimitState.LimitType.PLUS_POINTS, points, merchantInfo.reference)
        }

        else -> {
            PlusLimitState.none()
        }
    }
}

fun hasExceededMax(cashback: Cashback?): Boolean {
    if (cashback == null) return false
    return when (cashback.version) {
        Cashback.Version.V1 -> {
            val paymentCashbacks = cashback.cashbacks.values.filter {
                it.type is Cashback2.PaymentType.CustomPaymentType
            }
            // maxOrNull is null when there are no custom payment types, so V1 then returns false.
            val maxPaymentCashback = paymentCashbacks.map { it.parseIntValue() }.maxOrNull()
            maxPaymentCashback != null && cashback.unspecifiedCashback().parseIntValue() > maxPaymentCashback

        }

        // For V2, any positive unspecified value counts as exceeded.
        Cashback.Version.V2 -> cashback.unspecifiedCashback().parseIntValue() > 0
    }
}


/**
 * Non-positive points give none rather than a zero-point after-trial state.
 */
private fun afterTrialBonus(
    points: Int,
    merchantInfo: MerchantInfo
): PlusLimitState {
    return if (points > 0) {
        PlusLimitState(
            PlusLimitState.LimitType.PLUS_AFTER_TRIAL,
            points,
            merchantInfo.reference
        )
    } else PlusLimitState.none()
}
