/*
 * The cashback payment type that paying with a method earns under: a saved card its own (by id),
 * an SBP token the SBP one.
 */
package app.locale

import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payment4.UserSbpToken
import cashback.Cashback2

object PaymentTypeMapper {
    fun map(item: PaymentItem): Cashback2.PaymentType = when (item) {
        is UserCard -> Cashback2.PaymentType.CustomPaymentType(item.id.value)
        is UserSbpToken -> Cashback2.PaymentType.SbpType
    }
}
