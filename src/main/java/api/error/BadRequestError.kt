/*
 * Bad-request API error; its message falls back to BAD_REQUEST when none is supplied.
 */
package api.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.response.error.BadRequestError")
class BadRequestError(
    override val message: String = "BAD_REQUEST",
) : ApiError()
