/*
 * Order-expired API error; its message falls back to ORDER_EXPIRED_ERROR when none is supplied.
 */
package api.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.response.error.OrderExpiredError")
class OrderExpiredError(
    override val message: String = "ORDER_EXPIRED_ERROR",
) : ApiError()
