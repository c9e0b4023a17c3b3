/*
 * Fetches order details for the payment-URL flow, reading the cache first and calling the backend
 * use case only on a miss. The remote config gates the whole call and also decides whether the
 * backend's discount value survives before the result is cached.
 */
package app.orders.paymenturl

import app.discount.DiscountDetails
import app.orders.OrderByUrlDetailsRepository
import app.orders.OrderDetailsRequest
import app.orders.OrderDetailsResponse
import app.auth.OAuthToken
import app.usecase4.BackendUseCaseWrapper
import dagger.Lazy
import auth2.AuthSession
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import pay.component.PayComponent

/**
 * Loads order details for the payment URL flow and caches them.
 *
 * Returns null when the remote config has no order service settings. The discount info value
 * is kept only when the remote config flag is set.
 */
internal class OrderByUrlRepository(
    private val orderByUrlDetailsCache: OrderByUrlDetailsCache,
    private val getOrderByUrlUseCase: BackendUseCaseWrapper<OrderDetailsRequest, OrderDetailsResponse>,
    private val paymentUrlFlowData: Lazy<PaymentData.PaymentUrlFlowData>,
    private val iAuthFacade: AuthSession,
    private val remoteConfig: PayComponent,
) : OrderByUrlDetailsRepository {

    override suspend fun fetchOrderByUrl(): OrderDetailsResponse? {
        // This check comes before the cache, so a missing order service config yields null even
        // when a cached order exists.
        val webViewConfig = remoteConfig.orderService ?: return null
        // Despite its name, this flag only decides whether the backend's discount value is kept;
        // it never bypasses the cache.
        val forceRefresh = webViewConfig.needsRefresh
        orderByUrlDetailsCache.get()?.let { return it }

        val flowData = paymentUrlFlowData.get()
        // The request carries the payment URL and the current auth token, with null as its third
        // argument.
        val request = OrderDetailsRequest(flowData.paymentUrl, iAuthFacade.getToken()?.let(::OAuthToken), null)

        // A failed call becomes null here, so response and orderDetails are null and null is
        // passed to save.
        val response = getOrderByUrlUseCase.run(request).getOrNull()
        // Example: with needsRefresh false, a response whose discount value is present is stored
        // with DiscountInfo(null); with it true, the value is copied through unchanged.
        val customDiscountInfo = DiscountDetails.DiscountInfo(
            if (forceRefresh) {
                response?.discountDetails?.discountInfo?.value
            } else {
                null
            },
        )
        val customDiscountDetails = response?.discountDetails?.copy(discountInfo = customDiscountInfo)
        val orderDetails = response?.copy(discountDetails = customDiscountDetails)

        orderByUrlDetailsCache.save(orderDetails)
        return orderDetails
    }
}
