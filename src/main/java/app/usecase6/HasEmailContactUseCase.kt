/*
 * Checks on the default dispatcher whether an order's contact info lists an email field.
 */
package app.usecase6

import app.coroutines.CoroutineDispatchers
import app.orders.model.OrderDetailsRequest
import app.orders.paymenturl.GetOrderByUrlInteractor
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull
import contact.model.FieldType

class HasEmailContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val orderDetailsRepository: GetOrderByUrlInteractor,
) : CoroutineUseCase<OrderDetailsRequest, Boolean>(dispatchers.default) {

    override suspend fun execute(request: OrderDetailsRequest): Boolean {
        return hasEmailContact(request)
    }

    private suspend fun hasEmailContact(
        request: OrderDetailsRequest,
    ): Boolean {
        // A null at any step, such as missing data, contact info or fields, yields false, and so
        // does an empty field list. The comparison with true turns the nullable result into a
        // plain Boolean.
        return orderDetailsRepository
            .getData(request)
            .awaitOrNull()
            ?.contactInfo
            ?.fields
            ?.any { it == FieldType.EMAIL } == true
    }
}
