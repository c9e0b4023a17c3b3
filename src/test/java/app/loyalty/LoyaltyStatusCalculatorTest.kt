package app.loyalty

import app.payments2.CardId
import app.settings.CurrencyCode
import cashback.Cashback
import cashback.Cashback2
import cashback.MerchantInfo
import cashback.PaymentAmount
import checkout.ui.PaymentMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import plus.PlusLimitState
import plus.PlusLimitState.LimitType

/** The Plus points line of the payment form, from the cashback of the chosen method. */
class LoyaltyStatusCalculatorTest {

    private val card = PaymentMethod.Card(CardId("card-1"))

    private fun cashback(
        cardPoints: String = "0",
        sbpPoints: String = "0",
        spent: Double = 0.0,
        isPlusUser: Boolean = true,
        trialAccepted: Boolean? = true,
        version: Cashback.Version = Cashback.Version.V1,
    ): Cashback {
        val limit = PaymentAmount("2026-12-01", "2026-12-31", 100.0, spent, CurrencyCode.RUB)
        return Cashback(
            mapOf(
                Cashback2.PaymentType.CustomPaymentType("card-1") to Cashback2(Cashback2.PaymentType.CustomPaymentType("card-1"), cardPoints, false, limit),
                Cashback2.PaymentType.SbpType to Cashback2(Cashback2.PaymentType.SbpType, sbpPoints, false, limit),
            ),
            MerchantInfo("1001", isPlusUser, trialAccepted),
            version,
        )
    }

    @Test
    fun pointsOfTheChosenMethodAgainstTheMonthlyLimit() {
        assertEquals(PlusLimitState.none(), resolveBonusOrNone(null, card))
        // Nothing to earn: the limit is used up, or there is still room.
        assertEquals(LimitType.LIMIT_REACHED, resolveBonusOrNone(cashback(spent = 100.0), card).limitType)
        assertEquals(LimitType.NO_LIMIT, resolveBonusOrNone(cashback(spent = 40.0), card).limitType)
        // 50 points on 60 spent reach the limit of 100; on 40 spent they don't.
        assertEquals(PlusLimitState(LimitType.ALMOST_LIMIT, 50, "1001"), resolveBonusOrNone(cashback(cardPoints = "50", spent = 60.0), card))
        assertEquals(PlusLimitState(LimitType.PLUS_POINTS, 50, "1001"), resolveBonusOrNone(cashback(cardPoints = "50.7", spent = 40.0), card))
        // SBP and an unchosen method earn the SBP points.
        assertEquals(20, resolveBonusOrNone(cashback(cardPoints = "50", sbpPoints = "20"), PaymentMethod.Unspecified).count)
        // A user without the subscription who hasn't taken its trial earns the points after the
        // trial, even near the limit; with no points, nothing.
        assertEquals(LimitType.PLUS_AFTER_TRIAL, resolveBonusOrNone(cashback(cardPoints = "50", spent = 60.0, isPlusUser = false, trialAccepted = false), card).limitType)
        assertEquals(LimitType.NO_LIMIT, resolveBonusOrNone(cashback(isPlusUser = false, trialAccepted = false), card).limitType)
    }

    @Test
    fun sbpPointsAreMarkedWhenTheyBeatEveryCard() {
        assertFalse(hasExceededMax(null))
        assertTrue(hasExceededMax(cashback(cardPoints = "10", sbpPoints = "20")))
        assertFalse(hasExceededMax(cashback(cardPoints = "20", sbpPoints = "20")))
        // The second API version marks any SBP points.
        assertTrue(hasExceededMax(cashback(cardPoints = "50", sbpPoints = "1", version = Cashback.Version.V2)))
    }
}
