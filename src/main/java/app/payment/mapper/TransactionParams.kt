/*
 * What starting a transaction sends for an order: the payment method (saved card or SBP token),
 * the browser data for 3-D Secure, the split plan's constructor, the trial choice, the billing
 * email, and whether a new card is entered.
 */
package app.payment.mapper

import app.payments2.CardId
import com.yandex.pay.inapps.base.api.OrderId

data class TransactionParams(
    val orderId: OrderId,
    val paymentMethod: PaymentMethod,
    val browserData: BillingAddressInput,
    val challengeReturnPath: String,
    val splitPlanConstructor: String?,
    val isCredlim: Boolean,
    val creditLengthInMonths: Int?,
    val plusTrial: Boolean?,
    val isPrepayment: Boolean,
    val billingEmail: String?,
    val isIFrameless: Boolean,
    val isNewCardPayment: Boolean,
) {
    /** The order whose transaction is started. */
    val purchaseToken: String get() = orderId.value

    sealed interface PaymentMethod {
        class CardPaymentMethod(val cardId: CardId?) : PaymentMethod
        class SbpPaymentMethod(val userSbpTokenId: String?) : PaymentMethod
    }
}
