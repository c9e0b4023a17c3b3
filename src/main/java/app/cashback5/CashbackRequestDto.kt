/*
 * Describes a cashback request payload for kotlinx.serialization; each property's JSON key comes
 * from its @SerialName, so Kotlin names can change freely.
 */
package app.cashback5

import cashback2.CheckoutSheet
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import paytoken.dto.PaymentSheetDto

/**
 * Only showYaBank and usage lack defaults, so they are required.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cashback.v1.CashbackRequestDto")
data class CashbackRequestDto(
    @SerialName("checkout_sheet")
    val checkoutSheet: CheckoutSheet? = null,
    @SerialName("sheet")
    val sheet: PaymentSheetDto? = null,
    @SerialName("card_id")
    val cardId: String? = null,
    @SerialName("show_yabank")
    val showYaBank: Boolean,
    @SerialName("usage")
    val usage: Boolean
)
