/*
 * The cashback of an order: one entry per payment type (a saved card by id, a new card, the
 * bank's card, SBP), what the backend said about the user, the API version that answered, and
 * when the answer came.
 */
package cashback

import java.util.Date

data class Cashback(
    val cashbacks: Map<Cashback2.PaymentType, Cashback2>,
    val merchantInfo: MerchantInfo,
    val version: Version,
    val date: Date = Date(),
) {
    enum class Version {
        V1,
        V2,
    }

    val isPlusUser: Boolean
        get() = merchantInfo.isPlusUser

    fun cashbackForCard(cardId: String): Cashback2? = cashbacks[Cashback2.PaymentType.CustomPaymentType(cardId)]

    fun newCardCashback(): Cashback2? = cashbacks[Cashback2.PaymentType.NewCardType]

    /** SBP payments and payments with no method chosen yet earn the SBP cashback. */
    fun unspecifiedCashback(): Cashback2? = cashbacks[Cashback2.PaymentType.SbpType]

    fun plusCashback(): Cashback2? = cashbacks[Cashback2.PaymentType.YaBankType]
}
