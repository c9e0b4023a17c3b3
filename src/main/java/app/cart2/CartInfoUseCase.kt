/*
 * Wraps the repository's cart info stream in a use case that takes no parameters and runs on the
 * io dispatcher.
 */
package app.cart2

import app.usecase3.DispatchedFlowUseCase
import app.coroutines.CoroutineDispatchers
import app.cart.CartInfo
import kotlinx.coroutines.flow.Flow
import repository.CartInfoRepository

class CartInfoUseCase(
    dispatcher: CoroutineDispatchers,
    private val cartInfoRepository: CartInfoRepository
) : DispatchedFlowUseCase<Unit, @JvmSuppressWildcards CartInfo>(dispatcher.io) {

    /**
     * The Unit params carry nothing, so every call returns the same repository flow.
     */
    override fun buildFlow(params: Unit): Flow<CartInfo> {
        return cartInfoRepository.getCartInfo()
    }
}
