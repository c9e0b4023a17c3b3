/*
 * Turns the order fetched by URL into a checkout state. It returns Success with the order's cart,
 * currency, payment method and prepayment flag plus the merchant name, or Idle when the repository
 * has no order.
 */
package app.orderdetails

import com.yandex.pay.inapps.base.api.MerchantData
import app.coroutines.CoroutineDispatchers
import app.orders.OrderByUrlDetailsRepository
import app.usecase3.CoroutineUseCase

internal class OrderDetailsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val merchantData: MerchantData
) : CoroutineUseCase<Unit, CheckoutState>(coroutineDispatchers.io) {

    override suspend fun execute(parameters: Unit): CheckoutState {
        // Exceptions from the repository reach the caller uncaught; only a null order maps to
        // Idle.
        val orderByUrlDetails = orderByUrlDetailsRepository.fetchOrderByUrl()

        return if (orderByUrlDetails != null) {
            CheckoutState.Success(
                cart = orderByUrlDetails.cart,
                merchantName = merchantData.name,
                currencyCode = orderByUrlDetails.currencyCode,
                paymentMethod = orderByUrlDetails.paymentMethodId,
                isPrepayment = orderByUrlDetails.isPrepayment
            )
        } else {
            CheckoutState.Idle
        }
    }
}
