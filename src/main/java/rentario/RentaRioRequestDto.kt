/*
 * Request body for a cashback batch call, serialized with kotlinx.serialization.
 */
package rentario

import cashback2.CheckoutSheet
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * usage is required; checkout_sheet may be omitted.
 */
@Serializable
public data class RentaRioRequestDto(
    @SerialName("checkout_sheet")
    val checkoutSheet: CheckoutSheet? = null,
    @SerialName("usage")
    val usage: Boolean
)
