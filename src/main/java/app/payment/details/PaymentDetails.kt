/*
 * Holds everything about one payment as an immutable value: order identifiers, cart and currency,
 * merchant data, the offered flows, and optional default method, cashback, discount and
 * preselected split plan.
 */
package app.payment.details

import app.discount.DiscountDetails
import app.payment4.PaymentItem
import app.split.SplitPlan
import cashback.Cashback
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.pay.inapps.core.finances.FinancialAmount
import order.CheckoutOrderId

data class PaymentDetails(
    val orderId: OrderId,
    val checkoutOrderId: CheckoutOrderId,
    val cartDetails: CartDetails,
    val defaultPaymentMethod: PaymentItem?,
    val cashback: Cashback?,
    val merchantData: MerchantData,
    val paymentFlowsDetails: PaymentFlowDetails,
    val discountDetails: DiscountDetails?,
    val isPrepayment: Boolean,
    val preselectedSplitPlan: SplitPlan?,
) {
    /**
     * Subtracts the method's amount from the cart total with minusClamped, so the result is the
     * amount left after that discount.
     */
    fun getDiscountAmount(discountMethod: DiscountDetails.Amount): FinancialAmount {
        return cartDetails.cart.total.minusClamped(discountMethod.amount.value)
    }
}
