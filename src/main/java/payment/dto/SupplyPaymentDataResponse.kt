/*
 * How the mobile payment API took the supplied card data: a status and, on failure, an error code.
 */
package payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupplyPaymentDataResponse(
    val status: String,
    @SerialName("error_code")
    val errorCode: String? = null,
)
