/*
 * Keeps the cart of the order being paid: the payment sheet puts each loaded order's cart here,
 * and the cart screen follows it. Until the first update the flow emits nothing.
 */
package repository

import app.cart.CartInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class CartInfoRepository {
    private val cartInfo = MutableStateFlow<CartInfo?>(null)

    fun getCartInfo(): Flow<CartInfo> = cartInfo.filterNotNull()

    fun update(block: () -> CartInfo) {
        cartInfo.value = block()
    }
}
