/*
 * Turns the order fetched by URL into a checkout state. It returns Success with the order's cart,
 * currency, billing contact and prepayment flag plus the merchant id, or Idle when the repository
 * has no order.
 */
package app.orderdetails

import com.yandex.pay.inapps.base.api.MerchantData
import app.coroutines.CoroutineDispatchers
import repository.OrderByUrlDetailsRepository
import app.usecase3.CoroutineUseCase

internal class OrderDetailsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val merchantData: MerchantData
) : CoroutineUseCase<Unit, CheckoutState>(coroutineDispatchers.io) {

    override suspend fun execute(parameters: Unit): CheckoutState {
        // Exceptions from the repository reach the caller uncaught; only a null order maps to
        // Idle.
        val orderByUrlDetails = orderByUrlDetailsRepository.getOrderByUrlDetails()

        return if (orderByUrlDetails != null) {
            CheckoutState.Success(
                cart = orderByUrlDetails.cart,
                merchantId = merchantData.info.merchantId,
                currencyCode = orderByUrlDetails.currencyCode,
                billingContact = orderByUrlDetails.billingContact,
                isPrepayment = orderByUrlDetails.isPrepayment
            )
        } else {
            CheckoutState.Idle
        }
    }
}
