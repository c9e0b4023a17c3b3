/*
 * Fetches order details by payment URL through a CoroutineCache, keyed by OrderDetailsRequest and
 * run in the app-wide scope. On a cache miss it calls the use case and returns its Result.
 */
package app.orders.paymenturl

import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import app.orders.OrderDetailsRequest
import app.orders.OrderDetailsResponse
import app.usecase4.BackendUseCaseWrapper

/**
 * Caching interactor that fetches order details by payment URL through the order-by-URL use case.
 */
internal class GetOrderByUrlInteractor(
    private val scopes: ScopeProvider,
    private val getOrderByUrlUseCase: BackendUseCaseWrapper<OrderDetailsRequest, OrderDetailsResponse>
) : CoroutineCache<OrderDetailsRequest, OrderDetailsResponse>(scopes.appScope) {

    override suspend fun fetchFromSource(key: OrderDetailsRequest): Result<OrderDetailsResponse> {
        return execute(key)
    }
    /**
     * Failures come back inside the Result rather than as thrown exceptions.
     */
    protected suspend fun execute(request: OrderDetailsRequest): Result<OrderDetailsResponse> = getOrderByUrlUseCase.run(request)
}
